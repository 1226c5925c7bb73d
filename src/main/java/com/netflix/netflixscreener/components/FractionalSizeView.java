/*
 * Sizes an empty View as a percentage of its parent's offered size. The percentage and the axis
 * are read from XML attributes at construction and can be changed afterwards through setters.
 */
package com.netflix.netflixscreener.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.netflix.netflixscreener.R;

// A View whose size along one axis is a given percentage of the size offered by its parent.
// Orientation 0 (the default) measures the width, any other value measures the height; the
// other dimension is always measured as 0.
public class FractionalSizeView extends View {
    private static final int DEFAULT_PERCENTAGE = 50;

    boolean isHorizontal = true;
    int percentage = DEFAULT_PERCENTAGE;

    public FractionalSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public FractionalSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    /**
     * Reads the FractionalViewSize attributes from the XML tag. A missing percentage gives 50, and
     * a missing orientation gives 0, which means horizontal.
     */
    private void initialize(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.FractionalViewSize, 0, 0);

        percentage = typedArray.getInteger(R.styleable.FractionalViewSize_percentage,
                DEFAULT_PERCENTAGE);
        int orientation = typedArray.getInteger(R.styleable.FractionalViewSize_orientation, 0);
        isHorizontal = (orientation == 0);

        // The TypedArray must be recycled once it has been read, and it can no longer be used
        // after that.
        typedArray.recycle();
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int value) {
        // No relayout is requested here; the new value is used at the next onMeasure.
        percentage = value;
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    public void setIsHorizontal(boolean orientation) {
        isHorizontal = orientation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height, width;
        if (isHorizontal) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = 0;
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = 0;
        }
        // Multiplying before dividing keeps precision in integer math: an offered width of 1080 at
        // 33 percent gives 35640 / 100 = 356, while the zero axis stays 0.
        width = percentage * width / 100;
        height = percentage * height / 100;
        setMeasuredDimension(width, height);
    }
}
