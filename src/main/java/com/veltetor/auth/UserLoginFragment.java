/*
 * Fragment whose onCreateView returns null, so attaching it adds no view to its container; it has
 * no other behaviour.
 */
package com.veltetor.auth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class UserLoginFragment extends Fragment{


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }


}
