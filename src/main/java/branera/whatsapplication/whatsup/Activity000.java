/*
 * Shows the activity_000 layout and starts Activity111, with no extras, each time its nextbtn view
 * is clicked.
 */
package branera.whatsapplication.whatsup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** The step between the number screen and the offers screen. */
public class Activity000 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_000);
        // The layout must hold a view with id nextbtn, or this call fails on null.
        findViewById(R.id.nextbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity000.this, Activity111.class));
            }
        });
    }
}
