/*
 * Declares a callback that receives a step count as an int.
 */
package com.rensavia.org.walk.service;

public interface UpdateUiCallBack {
    void updateUi(int stepCount);
}
