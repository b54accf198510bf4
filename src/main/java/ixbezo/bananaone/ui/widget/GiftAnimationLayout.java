/*
 * Custom view that inflates a gift layout and runs fade animations on a light image and seven star
 * images, plus a jewelry animation. While the box animation plays, all those images are hidden and
 * their animations cleared. When it ends they are shown and restarted, and the registered success
 * listener is called.
 */
package ixbezo.bananaone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.core.res.Anims;
import app.core.res.Ids;
import app.core.res.Layouts;

public class GiftAnimationLayout extends LinearLayout
{
    private ImageView lightImage;
    private ImageView bottomImage;
    private ImageView topImage;
    private RelativeLayout background;
    private ImageView borringFaceImage;
    private ImageView jewelryImage;

    private Animation alphaAnimation;
    private Animation boxAnimation;
    private Animation jewelryAnimation;

    private Animation[] starAnimations;
    private ImageView[] starImages;

    private Context context;

    /**
     * Order matters: index i sets each star's fade duration in initViews, so reordering these ids
     * changes which star blinks at which speed.
     */
    private final int[] starIds =
            {
                    Ids.imgStar1,
                    Ids.imgStar2,
                    Ids.imgStar3,
                    Ids.imgStar4,
                    Ids.imgStar5,
                    Ids.imgStar6,
                    Ids.imgStar7
            };

    public GiftAnimationLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(Layouts.layout_gift_anim, this, true);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        lightImage = (ImageView) findViewById(Ids.imgLigh);
        borringFaceImage = (ImageView) findViewById(Ids.imgBorringFace);
        jewelryImage = (ImageView) findViewById(Ids.imgJewelry);
        bottomImage = (ImageView) findViewById(Ids.bottom);
        topImage = (ImageView) findViewById(Ids.imgTop);
        background = (RelativeLayout) findViewById(Ids.background);

        alphaAnimation = AnimationUtils.loadAnimation(context, Anims.anim_alpha);
        jewelryAnimation = AnimationUtils.loadAnimation(context, Anims.anim_jewelry);

        boxAnimation = AnimationUtils.loadAnimation(context, Anims.anim_box);
        // This listener ties the box animation to the decorations: its start hides them, and its
        // end shows them again and notifies animSuccessListener if one is set.
        boxAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                setAnimationsVisible(false);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                setAnimationsVisible(true);
                if (animSuccessListener != null)
                    animSuccessListener.onSuccess();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        lightImage.setAnimation(alphaAnimation);

        starImages = new ImageView[starIds.length];
        starAnimations = new Animation[starIds.length];

        // Each star gets its own Animation instance from the same fade resource so durations can
        // differ; a single shared instance would force one duration on all of them.
        for (int i = 0; i < starIds.length; i++)
        {
            starImages[i] = (ImageView) findViewById(starIds[i]);
            starAnimations[i] = AnimationUtils.loadAnimation(context, Anims.anim_alpha);
            // Durations follow i % 3: remainder 0 gives 600 ms, 1 gives 300 ms and 2 gives 600 ms.
            // So i = 0..6 gives 600, 300, 600, 600, 300, 600, 600.
            if (i % 3 == 0)
            {
                starAnimations[i].setDuration(600);
            } else
            {
                starAnimations[i].setDuration(300 * (i % 3));
            }
            starImages[i].setAnimation(starAnimations[i]);
        }
        setAnimationsVisible(true);
    }

    /**
     * True resets and restarts every decoration animation and reattaches it to its now visible
     * image, so each replays from the beginning. False clears them and hides the images. The
     * boring-face image is only ever hidden here, never made visible.
     */
    private void setAnimationsVisible(boolean isDefaultVisible)
    {
        if (isDefaultVisible)
        {
            lightImage.setVisibility(View.VISIBLE);
            alphaAnimation.reset();
            alphaAnimation.start();
            lightImage.setAnimation(alphaAnimation);

            for (int i = 0; i < starIds.length; i++)
            {
                starImages[i].setVisibility(View.VISIBLE);
                starAnimations[i].reset();
                starAnimations[i].start();
                starImages[i].setAnimation(starAnimations[i]);
            }
            jewelryImage.setVisibility(View.VISIBLE);
            jewelryAnimation.reset();
            jewelryAnimation.start();
            jewelryImage.setAnimation(jewelryAnimation);
        } else
        {
            lightImage.clearAnimation();
            lightImage.setVisibility(View.INVISIBLE);

            for (int i = 0; i < starIds.length; i++)
            {
                starImages[i].setVisibility(View.INVISIBLE);
                starImages[i].clearAnimation();
            }
            jewelryImage.setVisibility(View.INVISIBLE);
            jewelryImage.clearAnimation();
            borringFaceImage.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnSuccessListener
    {
        public void onSuccess();
    }

    /**
     * Null until set; the box animation's end handler checks for null before calling it.
     */
    private OnSuccessListener animSuccessListener;

    public void setOnAnimSuccessListener(OnSuccessListener animSuccessListener)
    {
        this.animSuccessListener = animSuccessListener;
    }
}
