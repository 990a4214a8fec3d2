package app.compat;

import androidx.appcompat.app.AppCompatActivity;

/** The AppCompat base of the browser's screens. */
public class BaseActivity extends AppCompatActivity {
}
