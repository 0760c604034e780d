/*
 * Shows one how-to slide: the picture and text that DataManager holds at the index the fragment
 * was created with. KakUstanovit creates one per pager page. After the mod file is copied, it
 * calls showRateDialog on the first HowToFragment it finds to ask for a rating.
 */
package bramelix.furnituremodnew;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stepstone.apprating.AppRatingDialog;

import java.util.Arrays;

public class HowToFragment extends Fragment {

    private static final String ARG_INDEX = "arg index";
    private int mIndex;

    public HowToFragment() {
        // Required empty public constructor
    }

    /**
     * The index travels in the arguments bundle, so the system can recreate the fragment through
     * the empty constructor and still find it.
     */
    public static HowToFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INDEX, index);
        HowToFragment fragment = new HowToFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment is not destroyed when its activity is recreated after a
        // configuration change.
        setRetainInstance(true);
        // Requires creation through newInstance; with only the empty constructor there are no
        // arguments, and this line throws.
        mIndex = getArguments().getInt(ARG_INDEX);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_how_to, container, false);
        // An index outside the loaded slides gives a null bitmap and null text, leaving both views
        // empty.
        Bitmap image = DataManager.getInstance(getActivity()).getImage(mIndex);
        String text = DataManager.getInstance(getActivity()).getText(mIndex);
        ImageView imageView = view.findViewById(R.id.imageview_how_to);
        imageView.setImageBitmap(image);
        TextView textView = view.findViewById(R.id.textview_how_to);
        textView.setText(text);
        return view;
    }

    /**
     * Builds and shows the rating dialog on the hosting activity; KakUstanovit implements
     * RatingDialogListener to receive the button clicks. Any exception while building or showing
     * the dialog is logged rather than passed to the caller.
     */
    public void showRateDialog() {
        try {
            String[] notes = getResources().getStringArray(R.array.dialog_notes);
            // Three stars are preselected, and the dialog_notes strings supply the labels for the
            // star values.
            new AppRatingDialog.Builder()
                    .setPositiveButtonText(R.string.positive_button)
                    .setNegativeButtonText(R.string.negative_button)
                    .setNeutralButtonText(R.string.neutral_button)
                    .setNoteDescriptions(Arrays.asList(notes))
                    .setDefaultRating(3)
                    .setTitle(R.string.dialog_rate_title)
                    .setDescription(R.string.dialog_rate_description)
                    .setDefaultComment(R.string.dialog_rate_default_comment)
                    .setStarColor(android.R.color.holo_orange_dark)
                    .setNoteDescriptionTextColor(android.R.color.secondary_text_light)
                    .setTitleTextColor(android.R.color.primary_text_light)
                    .setDescriptionTextColor(android.R.color.white)
                    .setHint(R.string.dialog_rate_hint)
                    .setHintTextColor(android.R.color.holo_blue_dark)
                    .setCommentTextColor(android.R.color.secondary_text_light)
                    .setCommentBackgroundColor(R.color.colorPrimaryDark)
                    .create(getActivity())
                    .show();
        } catch (Exception e) {
            Log.e("HowToFragment", "Error while showing final dialog", e);
        }
    }
}
