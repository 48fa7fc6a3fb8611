/*
 * ViewPager whose touch handling catches IllegalArgumentException thrown by the parent class. It
 * prints the stack trace and reports the event as not handled instead of letting the exception
 * escape. onTouchEvent and onInterceptTouchEvent wrap their super calls the same way.
 */
package com.velromex.minecraft.skins.lib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerMod extends ViewPager {
    public ViewPagerMod(Context context) {
        super(context);
    }

    public ViewPagerMod(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean retVal = false;
        try {
            retVal =  super.onTouchEvent(motionEvent);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            retVal = false;
        }
        return retVal;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean retVal = false;
        try{
            retVal = super.onInterceptTouchEvent(motionEvent);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            retVal = false;
        }
        return retVal;
    }

}
