package branera.whatsapplication.whatsup;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The last screen, opened by the offers screen's proceed button. */
public class Activity222 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only its layout and opens no further screen.
        setContentView(R.layout.activity_222);
    }
}
