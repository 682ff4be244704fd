/*
 * onViewCreated takes one of two paths. If there is no cold-start ad or no cached image file, it
 * shows the default picture and leaves on a later turn of the main thread. Otherwise it shows the
 * image, arms the tap target and starts a countdown; both the finish and a stop lead to leave().
 * The left flag makes leave() act once: whichever path reaches it first calls
 * WelcomeActivity.goMain(), and later calls do nothing. LaunchAdScheduler's splash mark is set
 * while the ad is up. It is cleared in leave() and again in onDestroyView, so it does not stay set
 * if the view goes before the countdown ends.
 */
package com.valmebex.roki.ui.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.WelcomeActivity;
import com.valmebex.roki.ui.widget.view.SafeCountdownView;
import com.valmebex.roki.utils.SplashAdNavigator;
import com.valmebex.roki.utils.launchad.LaunchAdCache;
import com.valmebex.roki.utils.launchad.LaunchAdScheduler;

import java.io.File;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Splash: shows the cached launch ad with a skip countdown, or the default picture, then hands over
 * to WelcomeActivity to open the main screen. A tap on the ad queues its target for the main screen.
 */
public class WelcomePage extends Fragment {

    private static final int AD_SECONDS = 3;

    RelativeLayout rlDefPic;
    ImageView mImgAdvert;
    ImageView mImgAdvertBg;
    ImageView splashTop;
    ImageView splashBottom;
    SafeCountdownView cv_ring;
    FrameLayout flSplashAdCta;
    LottieAnimationView lavSplashHand;

    private Unbinder unbinder;
    private boolean left;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_welcome, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LaunchAdCache.Advert ad = LaunchAdCache.adForColdStart();
        File image = ad == null ? null : LaunchAdCache.imageFile(ad.getImgUrl());
        if (image == null) {
            showDefault();
            // The call is posted rather than made directly, so goMain runs after onViewCreated has
            // returned instead of inside it.
            view.post(this::leave);
            return;
        }
        LaunchAdScheduler.markSplashShowing(true);
        rlDefPic.setVisibility(View.GONE);
        mImgAdvert.setVisibility(View.VISIBLE);
        mImgAdvertBg.setVisibility(View.VISIBLE);
        Glide.with(this).load(image).into(mImgAdvert);
        // The same file feeds two views: the plain foreground image and a centre-cropped copy
        // behind it.
        Glide.with(this).load(image).centerCrop().into(mImgAdvertBg);
        boolean clickable = hasTarget(ad);
        flSplashAdCta.setVisibility(clickable ? View.VISIBLE : View.GONE);
        if (clickable) {
            lavSplashHand.playAnimation();
            // A tap queues the target for the main screen, then stops the countdown instead of
            // waiting out AD_SECONDS. Leaving is left to the countdown listener.
            View.OnClickListener open = v -> {
                queueTarget(ad);
                cv_ring.stop(true, false);
            };
            flSplashAdCta.setOnClickListener(open);
            mImgAdvert.setOnClickListener(open);
        }
        cv_ring.setVisibility(View.VISIBLE);
        cv_ring.setTotalTime(AD_SECONDS);
        cv_ring.start(new SafeCountdownView.OnCountdownListener() {
            @Override
            public void onUserStopped(boolean isWholecourseClick) {
                leave();
            }

            @Override
            public void onCountdownFinished() {
                leave();
            }
        });
    }

    private void showDefault() {
        rlDefPic.setVisibility(View.VISIBLE);
        mImgAdvert.setVisibility(View.GONE);
        mImgAdvertBg.setVisibility(View.GONE);
        cv_ring.setVisibility(View.GONE);
        flSplashAdCta.setVisibility(View.GONE);
    }

    private static boolean hasTarget(LaunchAdCache.Advert ad) {
        // An h5 ad needs a url. Any other ad needs a non-null type and a non-empty id. The id is
        // not checked for being numeric here, so a recipe ad with a non-numeric id still shows the
        // tap target, but queueTarget then queues nothing.
        if ("h5".equalsIgnoreCase(ad.getType())) {
            return !TextUtils.isEmpty(ad.getUrl());
        }
        return ad.getType() != null && !TextUtils.isEmpty(ad.getId());
    }

    private static void queueTarget(LaunchAdCache.Advert ad) {
        String type = ad.getType();
        // Types are matched ignoring case, so "H5" and "h5" both queue the web page with its url
        // and title.
        if ("h5".equalsIgnoreCase(type)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", ad.getUrl());
            bundle.putString("title", ad.getTitle());
            SplashAdNavigator.setH5(bundle);
        } else if ("topic".equalsIgnoreCase(type)) {
            SplashAdNavigator.setTopic(ad.getId());
        } else {
            // Recipe and theme targets need a numeric id. An id that Long.parseLong rejects
            // returns early. A numeric id with any type other than recipe or theme also queues
            // nothing.
            long id;
            try {
                id = Long.parseLong(ad.getId());
            } catch (NumberFormatException e) {
                return;
            }
            if ("recipe".equalsIgnoreCase(type)) {
                SplashAdNavigator.setRecipe(id);
            } else if ("theme".equalsIgnoreCase(type)) {
                SplashAdNavigator.setTheme(id);
            }
        }
    }

    private void leave() {
        if (left) {
            return;
        }
        left = true;
        LaunchAdScheduler.markSplashShowing(false);
        if (getActivity() instanceof WelcomeActivity) {
            ((WelcomeActivity) getActivity()).goMain();
        }
    }

    @Override
    public void onDestroyView() {
        // This clears the mark again for a view destroyed before leave() ran, for example when the
        // activity closes during the countdown.
        LaunchAdScheduler.markSplashShowing(false);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
