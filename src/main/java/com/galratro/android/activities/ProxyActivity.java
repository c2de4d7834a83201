/*
 * Routes a link into the app: the lowercased path of the intent's data URI picks the login or the
 * register screen, any other path opens nothing, and the activity finishes right away either way.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galratro.android.R;

public class ProxyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy);

        Intent intent = this.getIntent();
        Uri uri = intent.getData();
        // Lowercasing makes /Login match as well.
        String path = uri.getPath().toLowerCase();
        if(path.equals("/login")) {
            this.startActivity(new Intent(this, LoginActivity.class));
        } else if(path.equals("/register")) {
            this.startActivity(new Intent(this, RegisterActivity.class));
        }

        this.finish();
    }
}
