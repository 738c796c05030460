/*
 * Adapts a view click to the stored handler: every click calls handleClick with the stored
 * activity, whichever view was clicked.
 */
package app.text;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

   public class ActivityClickHandler implements View.OnClickListener
{
    public final AuthActivity handler;
    public final AppCompatActivity activity;

    //////////////////////////////////////////
    public ActivityClickHandler(AuthActivity handler, AppCompatActivity activity)
    {
        this.handler = handler;
        this.activity = activity;
    }

    /////////////////////////////////////////
    @Override
    public void onClick(View userView)
    {
        handler.handleClick(activity);
    }
}
