/*
 * Shows a dialog on start whose only button opens the store for the migration target and then
 * closes this activity. The dialog's message is centered horizontally and given side margins from
 * a dimension resource.
 */
package com.lanlelor.android.mpnewstemplate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlelor.android.utils.MyUtility;

public class MigrateToMadarActivity extends ApplicationSessionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_to_madar);
        migrateApp();
    }

    private void migrateApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.migrate_to_madar);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyUtility.launchMarketForMadar(MigrateToMadarActivity.this);
                finish();
            }
        });
        // With cancelling off, back presses and outside touches do not dismiss the dialog, so OK
        // is the only way out.
        builder.setCancelable(false);
        AlertDialog alert = builder.show();

        final TextView messageBox = (TextView) alert.findViewById(android.R.id.message);
        messageBox.setGravity(Gravity.CENTER_HORIZONTAL);
        // Posted so it runs after the shown dialog has laid out its message view and set its
        // layout params; the margins are applied only when those params are FrameLayout params.
        messageBox.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = messageBox.getLayoutParams();
                int margin = (int) getResources().getDimension(R.dimen.splash_major_update_text_padding);
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).leftMargin = margin;
                    ((FrameLayout.LayoutParams) layoutParams).rightMargin = margin;
                    messageBox.setLayoutParams(layoutParams);
                }
            }
        });
    }
}
