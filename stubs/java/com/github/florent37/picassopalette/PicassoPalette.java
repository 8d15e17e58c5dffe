// Stand-in for PicassoPalette (florent37), which no registry here serves. A Picasso callback: once
// the image is in the ImageView, palette-v7 picks the
// image's colours and each registered view takes the chosen swatch's colour.
package com.github.florent37.picassopalette;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

public class PicassoPalette implements Callback {
    /** Palettes already made, by image url. */
    private static final LruCache<String, Palette> PALETTES = new LruCache<>(100);

    /** The image's url: the palette's cache key. */
    public String url;
    /** The ImageView the image is loaded into. */
    public ImageView imageView;

    private int profile;
    private final List<Target> targets = new ArrayList<>();

    /** 0 vibrant, 1 dark vibrant, 2 light vibrant, 3 muted, 4 dark muted, 5 light muted. */
    public void use(int profile) {
        this.profile = profile;
    }

    /** 0 the swatch colour, 1 its title text colour, 2 its body text colour. */
    public void intoBackground(View view, int swatch) {
        targets.add(new Target(view, profile, swatch, false));
    }

    /** With swatch as for intoBackground. */
    public void intoTextColor(TextView textView, int swatch) {
        targets.add(new Target(textView, profile, swatch, true));
    }

    @Override
    public void onSuccess() {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return;
        }
        Palette palette = url == null ? null : PALETTES.get(url);
        if (palette == null) {
            palette = Palette.from(((BitmapDrawable) drawable).getBitmap()).generate();
            if (url != null) {
                PALETTES.put(url, palette);
            }
        }
        for (Target target : targets) {
            Palette.Swatch swatch = swatch(palette, target.profile);
            if (swatch == null) {
                continue;
            }
            int color = target.swatch == 1 ? swatch.getTitleTextColor()
                    : target.swatch == 2 ? swatch.getBodyTextColor() : swatch.getRgb();
            if (target.text) {
                ((TextView) target.view).setTextColor(color);
            } else {
                target.view.setBackgroundColor(color);
            }
        }
    }

    @Override
    public void onError() {
    }

    private static Palette.Swatch swatch(Palette palette, int profile) {
        switch (profile) {
            case 1:
                return palette.getDarkVibrantSwatch();
            case 2:
                return palette.getLightVibrantSwatch();
            case 3:
                return palette.getMutedSwatch();
            case 4:
                return palette.getDarkMutedSwatch();
            case 5:
                return palette.getLightMutedSwatch();
            default:
                return palette.getVibrantSwatch();
        }
    }

    private static final class Target {
        final View view;
        final int profile;
        final int swatch;
        final boolean text;

        Target(View view, int profile, int swatch, boolean text) {
            this.view = view;
            this.profile = profile;
            this.swatch = swatch;
            this.text = text;
        }
    }
}
