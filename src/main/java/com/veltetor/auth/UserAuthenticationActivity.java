/*
 * Activity that only runs BaseActivity's creation step and sets no content view of its own.
 */
package com.veltetor.auth;

import android.os.Bundle;

import com.veltetor.BaseActivity;

public class UserAuthenticationActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
