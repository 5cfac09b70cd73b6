/*
 * Guide screen that is started for a result, with an optional source id passed in the "sourceId"
 * extra. Its button starts PrismaCameraNoGpuActivity for a result with request code 3012 and
 * passes the source id on; the back button only finishes the screen.
 */
package com.brinedor.prismalib.camera;

import com.obrora.activity.FullscreenActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class PrismaGuideActivity extends FullscreenActivity
{
    /**
     * Starts as "" and keeps that value when the extra is missing or empty, so the camera always
     * receives a non-null string.
     */
    String sourceId = "";

    public static void startWithSource(Activity activity,int requestcode,String sid)
    {
        Intent intent = new Intent(activity,PrismaGuideActivity.class);
        intent.putExtra("sourceId", sid);
        activity.startActivityForResult(intent, requestcode);
    }
    /**
     * Puts no extra in the intent, so getStringExtra returns null and sourceId stays "".
     */
    public static void start(Activity activity,int requestcode)
    {
        Intent intent = new Intent(activity,PrismaGuideActivity.class);
        activity.startActivityForResult(intent, requestcode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prisma_guide);


        String sid = getIntent().getStringExtra("sourceId");

        // Null and empty extras both keep the default.
        if (!"".equals(sid) && sid != null )
        {
            sourceId = sid;
        }


       Button goprismabutton  = (Button) findViewById(R.id.goPrismaButton);
        goprismabutton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Reads sourceId when the click happens, after onCreate has settled it.
                PrismaCameraNoGpuActivity.startWithSource(PrismaGuideActivity.this,3012,sourceId);
            }
        });


        ImageButton back =  (ImageButton) findViewById(R.id.backbutton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
