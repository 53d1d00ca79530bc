/*
 * Shows a radio list of languages, with labels and flag drawables indexed by position, and keeps a
 * single row checked. Unchecking works by remembering the last checked RadioButton. A tap maps the
 * row position to a language code and saves that code, the position and a changed flag through
 * AppUtils. It then calls setLocale with the code.
 */
package com.evnonex.weightloss.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.weightloss.R;
import com.evnonex.weightloss.utils.AppUtils;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    /**
     * Codes are indexed by row position and must stay parallel to the labels and flags: row 3 maps
     * to "fr". A labels array longer than 13 entries makes a tap on a later row index past the
     * end.
     */
    String[] languageCodes = {"en", "zh", "ru", "fr", "es", "ar", "ja", "de", "ko", "pt", "it", "in", "nl"};
    private String languageToLoad;
    /**
     * The radio button of the last checked row, unchecked when another row is tapped so only one
     * shows as checked.
     */
    RadioButton selectedButton = null;
    private String[] labels;
    private Context context;
    private TypedArray flags;
    private SharedPreferences preferences;
    /**
     * -1 means no row is selected, so no button is checked when the list first appears.
     */
    private int selectedPosition = -1;
    private AppUtils utils;

    public LanguageAdapter(String[] labels, TypedArray flags, Context context) {
        this.labels = labels;
        this.flags = flags;
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.preferences.edit();
        // Falls back to "en" when no language has been saved.
        this.languageToLoad = this.preferences.getString("languageToLoad", "en");
        this.utils = new AppUtils(context);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.language_row, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.labels.length;
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder languageViewHolder, final int position) {
        languageViewHolder.nameText.setText(this.labels[position]);
        // Flags are read from the TypedArray at the same index as the label.
        languageViewHolder.flagImage.setImageDrawable(this.flags.getDrawable(position));
        // Rebinding sets the checked state from selectedPosition, so a recycled view never keeps
        // another row's check mark.
        languageViewHolder.radioButton.setChecked(position == this.selectedPosition);
        if (position == this.selectedPosition) {
            this.selectedButton = languageViewHolder.radioButton;
        }
        languageViewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new position is stored before the old button is unchecked, so a rebind
                // during these steps checks the right row.
                LanguageAdapter.this.selectedPosition = languageViewHolder.getAdapterPosition();
                if (LanguageAdapter.this.selectedButton != null) {
                    LanguageAdapter.this.selectedButton.setChecked(false);
                }
                LanguageAdapter.this.selectedButton = languageViewHolder.radioButton;
                LanguageAdapter.this.languageToLoad = LanguageAdapter.this.languageCodes[languageViewHolder.getAdapterPosition()];
                Log.e("TAG", LanguageAdapter.this.languageToLoad + languageViewHolder.getAdapterPosition());
                // Tapping the fourth row, for example, saves "langnew" as true, 3 under both
                // position keys and "fr" as languageToLoad, and only then applies the locale.
                LanguageAdapter.this.utils.saveBoolean("langnew", true, LanguageAdapter.this.context);
                LanguageAdapter.this.utils.saveInt("radiobtnpositionlang", languageViewHolder.getAdapterPosition(), LanguageAdapter.this.context);
                LanguageAdapter.this.utils.saveInt("radiobtnposition", languageViewHolder.getAdapterPosition(), LanguageAdapter.this.context);
                LanguageAdapter.this.utils.saveString("languageToLoad", LanguageAdapter.this.languageToLoad, LanguageAdapter.this.context);
                LanguageAdapter.this.utils.setLocale(LanguageAdapter.this.languageToLoad);
            }
        });
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        private ImageView flagImage;
        private TextView nameText;
        private RadioButton radioButton;

        LanguageViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.language_name);
            this.radioButton = view.findViewById(R.id.radio_button);
            this.flagImage = view.findViewById(R.id.img_flag);
        }
    }
}
