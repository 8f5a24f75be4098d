/*
 * Bare AppCompatActivity base whose onCreate only forwards to the superclass and adds nothing
 * else.
 */
package dotcom.creativephotoposter.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseAdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
