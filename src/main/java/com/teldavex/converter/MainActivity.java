/*
 * Opens HomeActivity and finishes itself at once, so this launcher screen never sets a layout and
 * does not stay on the back stack.
 */
package com.teldavex.converter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// 项目启动入口：跳转到首页后立即 finish 当前 Activity。
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
