/*
 * ButterKnife binding for a moment grid item. The constructor finds each required child of the
 * source view, casts it into the matching target field, and routes the container's click and long
 * click to the target's onClick and onLongClick. layoutView keeps the container so that unbind can
 * remove those listeners after clearing the fields. unbind works once and throws on any later
 * call.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class MomentGridItemView_ViewBinding implements Unbinder {
    private MomentGridItemView target;

    /**
     * Kept only for unbind. The target's own layout field is nulled there first, so this copy is
     * what lets the listeners be detached.
     */
    private View layoutView;

    public MomentGridItemView_ViewBinding(MomentGridItemView target) {
        this(target, target);
    }

    public MomentGridItemView_ViewBinding(MomentGridItemView target, View source) {
        this.target = target;

        target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
        // The txtName field is filled from the view with ID edtName, cast to TextView.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'txtName'", TextView.class);
        target.txtPraiseCount = Utils.findRequiredViewAsType(source, R.id.txtPraiseCount, "field 'txtPraiseCount'", TextView.class);
        // Looked up untyped first because the same view is both stored in a field and given
        // listeners. The description string names all three uses for the error raised when the ID
        // is missing.
        View view = Utils.findRequiredView(source, R.id.layout, "field 'layout', method 'onClick', and method 'onLongClick'");
        target.layout = Utils.castView(view, R.id.layout, "field 'layout'", RelativeLayout.class);
        layoutView = view;
        // The debouncing wrapper ignores repeat clicks that arrive before it re-enables itself, so
        // a fast double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The target's return value decides whether the long click is consumed; when it
                // returns true, Android does not also deliver a normal click on release.
                return target.onLongClick(v);
            }
        });
        // imgParent is stored as a plain View, with no cast.
        target.imgParent = Utils.findRequiredView(source, R.id.imgParent, "field 'imgParent'");

        target.imgScr = Utils.findRequiredViewAsType(source, R.id.imgSrcLogo, "field 'imgScr'", ImageView.class);

        target.llFabulous = Utils.findRequiredViewAsType(source, R.id.ll_fabulous, "field 'llFabulous'", LinearLayout.class);

        target.ll_imgSrcLogo = Utils.findRequiredViewAsType(source, R.id.ll_imgSrcLogo, "field 'll_imgSrcLogo'", LinearLayout.class);

        target.txtCommentNum = Utils.findRequiredViewAsType(source, R.id.txt_comment_num, "field 'txtCommentNum'", TextView.class);
        target.tv_post_status = Utils.findRequiredViewAsType(source, R.id.tv_post_status, "field 'tv_post_status'", TextView.class);


    }

    @Override
    public void unbind() {
        MomentGridItemView target = this.target;
        // A second unbind throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAlbum = null;
        target.txtDesc = null;
        target.txtName = null;
        target.txtPraiseCount = null;
        target.layout = null;
        target.imgParent = null;
        target.imgScr = null;
        target.llFabulous = null;
        target.ll_imgSrcLogo = null;
        target.txtCommentNum = null;
        target.tv_post_status = null;
        // Listeners are cleared through the saved layoutView after the fields are nulled.
        // Otherwise the container would keep anonymous listeners that still reference target.
        layoutView.setOnClickListener(null);
        layoutView.setOnLongClickListener(null);
        layoutView = null;
    }
}
