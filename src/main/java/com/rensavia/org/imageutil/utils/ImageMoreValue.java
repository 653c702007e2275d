/*
 * Holds one multi-image selection in static fields shared app-wide: initChoose sets the limit and
 * empties the pending list, addChoose merges pending paths into the committed list, cancelChoose
 * drops them, and refresh resets both lists and the limit to 9.
 */
package com.rensavia.org.imageutil.utils;

import java.util.ArrayList;
import java.util.List;

public class ImageMoreValue {
    public static int MAX=9;
    public static List<String> selectPath= new ArrayList<>();
    public static List<String> selectPathNew= new ArrayList<>();
    public static void refresh(){
        selectPath.clear();
        selectPathNew.clear();
        MAX=9;
    }
    public static void initChoose(int max){
        MAX=max;
        selectPathNew.clear();
    }
    public static boolean addChoose(){
        boolean isChoose=false;
        // Merges only a non-empty pending list whose combined size stays within MAX; for example,
        // 6 committed plus 3 pending with MAX 9 passes. The pending list is not cleared
        // afterwards.
        if(selectPathNew.size()>0&&(selectPath.size()+selectPathNew.size())< MAX +1){
            selectPath.addAll(selectPathNew);
            isChoose=true;
        }

        return isChoose;
    }
    public static void cancelChoose(){
        selectPathNew.clear();
    }
}
