// Stand-in for xgc1986's ParallaxPagerTransformer, written for this app (not the vendor's code); see the class comment.
package com.xgc1986.parallaxPagerTransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for xgc1986's ParallaxPagerTransformer: while a page is in view, the child with the
 * given id is shifted against the swipe by a fifth of the page's offset.
 */
public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

    private static final float SPEED = 0.2f;

    private final int id;

    public ParallaxPagerTransformer(int id) {
        this.id = id;
    }

    @Override
    public void transformPage(View page, float position) {
        View parallaxView = page.findViewById(id);
        if (parallaxView != null && position > -1 && position < 1) {
            parallaxView.setTranslationX(-(position * page.getWidth() * SPEED));
        }
    }
}
