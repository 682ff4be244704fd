/*
 * Shows a music picker that lists recently played and recommended playlists under section headers,
 * or the tracks of one playlist, and starts a floating player from a tapped track. loadHome and
 * loadPlaylistDetail reset the shared items list and ask RKNCMViewModel for data. The LiveData
 * observers registered in observer() append the results to items and notify the adapter.
 * SelectorAdapter picks a row type from each item's class, and the grid span lookup makes
 * playlists a third of a row and every other row full width. The inDetail flag keeps home results
 * from being added once a playlist's tracks are shown.
 */
package com.valmebex.roki.ncm.music.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.valmebex.roki.R;
import com.valmebex.roki.ncm.music.model.RKNCMPlaylist;
import com.valmebex.roki.ncm.music.model.RKNCMTrack;
import com.valmebex.roki.ncm.music.player.RKNCMPlayerManager;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.utils.DeviceIdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Picker screen; its layout, views and starting content are set up in initView.
 */
public class RKNCMSelectorActivity extends AppActivity {

    public static final String EXTRA_RESULT_TRACK = "result_track_json";
    /**
     * Intent key for a playlist id; when it is present the screen opens straight into that
     * playlist instead of the home lists.
     */
    public static final String EXTRA_INITIAL_PLAYLIST = "initialPlaylistId";
    /**
     * Intent key for a song id; the matching track is scrolled to once the songs arrive and is
     * tinted on every bind.
     */
    public static final String EXTRA_HIGHLIGHT_SONG = "highlightSongId";

    private RecyclerView recycler;
    private ViewGroup trackGroup;
    private ViewGroup trackPlayGruop;
    private ImageView ivTrackImage;
    private TextView tvTrackName;
    private TextView tvTrackCount;
    private SelectorAdapter adapter;
    /**
     * Mixed list of header Strings, RKNCMPlaylist and RKNCMTrack objects, shared by the observers,
     * the adapter and the play-all button; the adapter reads it directly, so each change needs a
     * notify call before the grid reflects it.
     */
    private List<Object> items = new ArrayList<>();
    private RKNCMViewModel viewModel = new RKNCMViewModel();
    private String highlightSongId;

    private String initialPlaylistId;
    /**
     * True while a playlist's tracks are shown; the two home observers check it so late home
     * responses are not mixed into a track list.
     */
    private boolean inDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.ncm_selector_activity;
    }


    @Override
    protected void initView() {
        // Observers are registered before the load calls at the end of this method, so the
        // responses those calls trigger reach them.
        observer();
        recycler = findViewById(R.id.recycler);
        trackGroup = findViewById(R.id.cl_track_info);
        trackPlayGruop = findViewById(R.id.track_play_all);
        ivTrackImage = findViewById(R.id.iv_track_image);
        tvTrackName = findViewById(R.id.tv_track_name);
        tvTrackCount = findViewById(R.id.tv_track_song_count);
        // Play-all starts the queue at index 0 and does nothing while the list is empty.
        trackPlayGruop.setOnClickListener(view -> {
            if (!items.isEmpty()) {
                showEasyFloatRecipe(0);
            }
        });


        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectorAdapter();


        // Three columns: with a header followed by three playlists, the header fills one row and
        // the playlists share the next, while tracks each take a full row and so read as a plain
        // list.
        GridLayoutManager lm = new GridLayoutManager(this, 3);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Playlists take one column, everything else spans the whole row
                int type = adapter.getItemViewType(position);
                if (type == SelectorAdapter.TYPE_PLAYLIST) {
                    return 1;
                }
                return 3;
            }
        });


        int space = getResources().getDimensionPixelSize(R.dimen.dp_16);

        recycler.setLayoutManager(lm);
        // With nested scrolling off, the recycler does not pass its scroll to a scrolling parent.
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(adapter);


        // TextUtils.isEmpty treats both a missing extra and an empty id as absent, which falls
        // back to the home lists.
        initialPlaylistId = getIntent().getStringExtra(EXTRA_INITIAL_PLAYLIST);
        highlightSongId = getIntent().getStringExtra(EXTRA_HIGHLIGHT_SONG);
        if (!TextUtils.isEmpty(initialPlaylistId)) {
            loadPlaylistDetail(initialPlaylistId);
        } else {
            loadHome();
        }
    }

    @Override
    protected void initData() {
    }


    private void observer() {
        // Each non-empty home response appends its header and its playlists marked with display
        // type 1; since both observers append, the two sections appear in the order their
        // responses arrive.
        viewModel.getRecentlyHeardList().observe(this, playlistResp -> {
            if (!inDetail && !playlistResp.getList().isEmpty()) {
                items.add("最近常听");
                playlistResp.getList().forEach(rKNCMPlaylist -> {
                    rKNCMPlaylist.setDisplayType(1);
                });
                items.addAll(playlistResp.getList());
                adapter.notifyDataSetChanged();
            }
        });
        viewModel.getRecommendPlayList().observe(this, playlistResp -> {
            if (!inDetail && !playlistResp.getList().isEmpty()) {
                items.add("推荐歌单");
                playlistResp.getList().forEach(rKNCMPlaylist -> {
                    rKNCMPlaylist.setDisplayType(1);
                });
                items.addAll(playlistResp.getList());
                adapter.notifyDataSetChanged();
            }
        });
        // The playlist header card is filled only from the detail response, not from the song
        // list.
        viewModel.getDetailCover().observe(this, rkncmPlaylist -> {
            updateTrackInfo(rkncmPlaylist);
        });
        // A response with null songs is ignored; otherwise the tracks are marked with display type
        // 2 and appended after whatever is already in items.
        viewModel.getPlaylistSongs().observe(this, playlistSongsResp -> {
            if (playlistSongsResp.getSongs() != null) {
                playlistSongsResp.getSongs().forEach(new Consumer<RKNCMTrack>() {
                    @Override
                    public void accept(RKNCMTrack track) {
                        track.setDisplayType(2);
                    }
                });
                items.addAll(playlistSongsResp.getSongs());
                adapter.notifyDataSetChanged();

                // Only the first track whose id matches is scrolled to; the loop index is also the
                // adapter position, because the adapter binds items one to one.
                if (!TextUtils.isEmpty(highlightSongId)) {
                    for (int i = 0; i < items.size(); i++) {
                        Object o = items.get(i);
                        if (o instanceof RKNCMTrack) {
                            RKNCMTrack track = (RKNCMTrack) o;
                            if (highlightSongId.equals(track.getSongId())) {
                                recycler.scrollToPosition(i);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Clears the list and leaves detail mode; the observers refill it and notify the adapter when
     * the responses arrive.
     */
    private void loadHome() {
        inDetail = false;
        items.clear();

        Map<String, String> params = new HashMap<>();

        // One map serves both requests: recentlyHeard is called with the three common keys, and
        // then offset "0" is added before the same map goes to recommendPlaylists.
        params.put("deviceId", DeviceIdUtil.INSTANCE.getDeviceId());
        params.put("appVersion", AppUtils.getAppVersionName());
        params.put("netStatus", "G5");
        viewModel.recentlyHeard(params);
        params.put("offset", "0");
        viewModel.recommendPlaylists(params);


    }


    /**
     * Enters detail mode and empties the grid at once, so the old home rows vanish before the
     * tracks load.
     */
    private void loadPlaylistDetail(String id) {
        inDetail = true;
        items.clear();
        adapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceIdUtil.INSTANCE.getDeviceId());
        params.put("appVersion", AppUtils.getAppVersionName());
        params.put("netStatus", "G5");
        // playlistDetail is sent only device, version, network and playlist id; the paging and
        // quality keys are added afterwards for the song request, which asks for the first 50
        // tracks from offset 0.
        params.put("playlistId", id);
        viewModel.playlistDetail(params);
        params.put("limit", "50");
        params.put("offset", "0");
        params.put("qualityFlag", "true");
        viewModel.playlistSongs(params);


    }

    /**
     * Builds the player queue from items and shows a floating player tagged "music"; position is
     * the index in items, which matches the queue index because map keeps the order.
     */
    public void showEasyFloatRecipe(int position) {
        // Returns early while a float tagged "music" exists, so a second tap neither replaces the
        // queue nor opens a second window.
        if (EasyFloat.getFloatView("music") != null) {
            return;
        }
        List<RKNCMTrack> list = items.stream().map(o -> (RKNCMTrack) o).collect(Collectors.toList());
        RKNCMPlayerManager.shared().replaceQueue(list, position);
        // The float starts at the right edge, vertically centred, and after a drag it settles
        // against the nearer left or right side.
        EasyFloat.with(this)
                // 设置浮窗xml布局文件，并可设置详细信息
                .setTag("music")
                .setLayout(R.layout.ncm_music_play, view -> {

                })
                .setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, @Nullable String s, @Nullable View view) {

                    }

                    @Override
                    public void show(@NonNull View view) {

                    }

                    @Override
                    public void hide(@NonNull View view) {

                    }

                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void touchEvent(@NonNull View view, @NonNull MotionEvent motionEvent) {

                    }

                    @Override
                    public void drag(@NonNull View view, @NonNull MotionEvent motionEvent) {

                    }

                    @Override
                    public void dragEnd(@NonNull View view) {

                    }
                })
                .show();
    }

    /**
     * A null playlist leaves the header card as it is; otherwise the card is made visible and
     * shows the name, the track count as text, and the cover loaded from the parsed URL.
     */
    private void updateTrackInfo(RKNCMPlaylist playlist) {
        if (playlist != null) {
            trackGroup.setVisibility(View.VISIBLE);
            tvTrackName.setText(playlist.getName());
            tvTrackCount.setText(String.valueOf(playlist.getTrackCount()));
            Glide.with(getContext()).load(Uri.parse(playlist.getCoverUrl())).into(ivTrackImage);
        }
    }


    /**
     * Plain holder for a page of songs with a total and a more flag, exposed as public fields.
     */
    public static class PlaylistSongsRespCompat {
        public List<RKNCMTrack> songs;
        public int total;
        public boolean more;
    }


    /**
     * Adapter over the outer items list; the view type of each row comes from the class of its
     * item.
     */
    class SelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        static final int TYPE_HEADER = 0;
        static final int TYPE_PLAYLIST = 1;
        static final int TYPE_TRACK = 2;
        /**
         * One set of image options is shared by playlist and track covers: centre crop, with the
         * default recipe icon shown while loading and on error.
         */
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_recipe_default)
                .error(R.mipmap.icon_recipe_default)
                .priority(Priority.HIGH);

        /**
         * Anything that is not a String or a playlist is typed as a track.
         */
        @Override
        public int getItemViewType(int position) {
            Object o = items.get(position);
            if (o instanceof String) return TYPE_HEADER;
            if (o instanceof RKNCMPlaylist) return TYPE_PLAYLIST;
            return TYPE_TRACK;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int vt) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (vt == TYPE_HEADER) {
                return new HeaderVH(inflater.inflate(R.layout.ncm_item_header, parent, false));
            } else if (vt == TYPE_PLAYLIST) {
                return new PlaylistVH(inflater.inflate(R.layout.ncm_item_playlist, parent, false));
            } else {
                return new TrackVH(inflater.inflate(R.layout.ncm_item_track, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            // Binding checks both the holder type and the item class, so a mismatched pair leaves
            // the row unchanged.
            if (holder instanceof HeaderVH) {
                ((HeaderVH) holder).tv.setText((String) item);
            } else if (holder instanceof PlaylistVH && item instanceof RKNCMPlaylist) {
                RKNCMPlaylist playlist = (RKNCMPlaylist) item;
                PlaylistVH h = (PlaylistVH) holder;
                h.title.setText(playlist.getName());
                // Tapping a playlist opens its tracks in this same activity, replacing the current
                // items.
                h.itemView.setOnClickListener(v -> {
                    loadPlaylistDetail(playlist.getPlaylistId());
                });
                Glide.with(getContext()).load(playlist.getCoverUrl())
                        .apply(options)
                        .into(h.cover);
            } else if (holder instanceof TrackVH && item instanceof RKNCMTrack) {
                RKNCMTrack track = (RKNCMTrack) item;
                TrackVH h = (TrackVH) holder;

                h.title.setText(track.getName());
                h.subtitle.setText(track.ncm_displaySubtitle());


                Glide.with(getContext()).load(track.getCoverUrl())
                        .apply(options)
                        .into(h.cover);


                // Tracks that report they should be dimmed are drawn at 40% opacity.
                boolean dim = track.ncm_shouldDimInList();
                h.itemView.setAlpha(dim ? 0.4f : 1f);

                // An unplayable track shows its own reason, or the fallback text when that reason
                // is null; a playable one starts the float at the position captured when this row
                // was bound.
                h.itemView.setOnClickListener(v -> {
                    if (!track.ncm_isDirectlyPlayable()) {
                        String reason = track.ncm_unavailableToast();
                        Toast.makeText(RKNCMSelectorActivity.this, reason != null ? reason : "不可播放", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showEasyFloatRecipe(position);

                });

                // The background is set in both branches because recycled rows would otherwise
                // keep the tint of the track they showed before.
                if (track.getSongId().equals(highlightSongId)) {
                    h.itemView.setBackgroundColor(0x110031FF);          //高亮背景

                } else {
                    h.itemView.setBackgroundColor(Color.TRANSPARENT);    //透明背景
                }
            }
        }
    }


    /**
     * Holds the header text view so binding does not search the layout again.
     */
    static class HeaderVH extends RecyclerView.ViewHolder {
        TextView tv;

        HeaderVH(View v) {
            super(v);
            tv = v.findViewById(R.id.tv_header);
        }
    }

    /**
     * Caches a playlist row's title and cover views.
     */
    static class PlaylistVH extends RecyclerView.ViewHolder {
        TextView title;
        ImageView cover;

        PlaylistVH(View v) {
            super(v);
            title = v.findViewById(R.id.tv_title);

            cover = v.findViewById(R.id.img_cover);
        }
    }

    /**
     * Caches a track row's title, description and cover views.
     */
    static class TrackVH extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView cover;

        TrackVH(View v) {
            super(v);
            title = v.findViewById(R.id.tv_title);
            subtitle = v.findViewById(R.id.tv_desc);
            cover = v.findViewById(R.id.img_cover);
        }
    }


    /**
     * Item decoration that spaces playlist cells by counting consecutive playlist items in
     * gridCount; any other row type resets the count.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spanCount;
        private final int spacing; // 像素
        private final boolean includeEdge; // 是否包含边缘
        /**
         * Mutable counter shared across calls, so the offsets depend on the order in which
         * getItemOffsets visits the items.
         */
        int gridCount = 0;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) return;

            int type = adapter.getItemViewType(position);
            Log.d("getItemOffsets", "position " + position + " type " + type);
            if (type == SelectorAdapter.TYPE_PLAYLIST) {
                gridCount++;
                // With spanCount 3, the first, second and third playlists give columns 1, 2 and 0;
                // column 1 gets no left offset and the other two get spacing on the left.
                int column = gridCount % spanCount;

                if (column == 1) { // 第一列
                    outRect.left = 0;
                    outRect.right = 0;

                } else if (column == 0) { // 最后一列
                    outRect.left = spacing;
                    outRect.right = 0;
                } else { // 中间列
                    outRect.left = spacing;
                    outRect.right = 0;
                }

                // Every row, playlist or not, gets spacing below it and no space above.
                outRect.bottom = spacing;

                outRect.top = 0;
            } else {
                gridCount = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = spacing;
                outRect.top = 0;
            }


        }
    }

}
