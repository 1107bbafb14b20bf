/* Stand-in for the colour picker library's dialog, which no registry here serves: a small dialog
 * with a slider for each colour channel, starting at the given colour, whose OK button hands the
 * chosen colour to the listener. The alpha slider shows only when asked for. */
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends AlertDialog {
    private final SeekBar[] argbBars = new SeekBar[4];
    private final View preview;
    private OnColorChangedListener listener;

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        int[] channels = {Color.alpha(initialColor), Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < 4; i++) {
            argbBars[i] = new SeekBar(context);
            argbBars[i].setMax(255);
            argbBars[i].setProgress(channels[i]);
            argbBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    preview.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(argbBars[i]);
        }
        preview.setBackgroundColor(getColor());
        setAlphaSliderVisible(false);
        setView(layout);
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> {
            if (listener != null) {
                listener.onColorChanged(getColor());
            }
        });
    }

    /** With the slider hidden the colour is opaque. */
    public void setAlphaSliderVisible(boolean visible) {
        argbBars[0].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private int getColor() {
        int alpha = argbBars[0].getVisibility() == View.VISIBLE ? argbBars[0].getProgress() : 255;
        return Color.argb(alpha, argbBars[1].getProgress(), argbBars[2].getProgress(), argbBars[3].getProgress());
    }
}
