/*
 * Keeps a single selected image path in static fields: a pending path is committed by addChoose or
 * dropped by cancelChoose and initChoose, and refresh resets only MAX, leaving both paths as they
 * are.
 */
package com.rensavia.org.imageutil.utils;

import com.rensavia.org.base.circle.util.CcStringUtil;

public class ImageSingleValue {
    public static int MAX=1;
    public static String selectPath= "";
    public static String selectPathNew= "";
    public static int getSelectSize(){
        return CcStringUtil.checkNotEmpty(selectPathNew)?1:0;
    }
    public static void refresh(){
        MAX=1;
    }
    public static void initChoose(){
        selectPathNew="";
    }
    public static boolean addChoose(){
        boolean isChoose=false;
        // Commits whenever the pending path is non-empty or differs from the committed one, so an
        // empty pending path clears a non-empty selection and then reports true.
        if(CcStringUtil.checkNotEmpty(selectPathNew)||!selectPath.equals(selectPathNew)){
            selectPath=selectPathNew;
            selectPathNew="";
            isChoose=true;
        }

        return isChoose;
    }
    public static void cancelChoose(){
        selectPathNew="";
    }
}
