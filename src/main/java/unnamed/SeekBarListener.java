/*
 * Updates MainActivity's tvCurrentTime with the formatted seek position while the user drags the
 * bar.
 */
package unnamed;

import android.widget.SeekBar;

import com.cylatia.newemisorapp.MainActivity;

/** Shows the dragged position in tvCurrentTime. */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public SeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code are ignored, so only user drags change the text.
        if (fromUser) {
            activity.tvCurrentTime.setText(MainActivity.formatTime(activity, progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
