/*
 * Sets up only the layout and one click handler at start. The gallery opens on top of this screen,
 * which stays in the back stack for the save screen's Home intent (sent with CLEAR_TOP) to return
 * to.
 */
package com.apps.maker.nmak;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher screen, and the Home that SaveEditedImageActivity returns to. It opens My Gallery.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyGalleryActivity.class));
            }
        });
    }
}
