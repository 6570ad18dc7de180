/*
 * Keeps a list of CustomButtons for as long as this ViewModel lives, and logs when it is created
 * and when it is cleared.
 */
package com.melrenix.customaikeyboard.vm;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.melrenix.customaikeyboard.model.CustomButtons;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends ViewModel {
    private static final String TAG = "MainViewModel";

    /**
     * The list is public and mutable, so callers read and change it directly. It starts empty.
     */
    public List<CustomButtons> customButtonsList = new ArrayList<>();
    public MainViewModel(){
        Log.d(TAG, "MainViewModel: ViewModel is created");
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.d(TAG, "onCleared: ViewModel is destroyed");
    }


}
