/*
 * Runs a multiple-choice quiz for one menu id: it loads questions from a local store, records one
 * checked option per question, asks for a phone number and posts the answers as JSON to a server.
 * onCreate wires a PullToLoadView whose refresh callback empties the adapter and, after a
 * one-second delay, reads the questions for menuId from CatalogDao into the shared questions list.
 * The submit button copies each row's checked RadioButton into its Competition2 and opens the
 * phone dialog only after every question passes. The dialog builds answerMap and starts
 * SubmitAnswerTask. On a reply with a true status, the store marks the competition as submitted
 * and the screen closes.
 */
package ir.dormeVio.testcalendar;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import models.RequestResult;

import com.squareup.picasso.Picasso;

import requests.CompetitionReply;

import app.sync2.CatalogDao;

import config.AppConfig;
import entities.Competition2;

import app.core.AppSettings;

import ir.srx.widget.PullCallback;

import locale.LocaleWrapper;

public class CompetitionActivity extends AppCompatActivity {
    private PullToLoadView pullToLoadView;
    String[] selectedAnswers;
    private QuestionAdapter adapter;

    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    CatalogDao questionStore;
    /**
     * Backing list of the adapter, created in QuestionAdapter's constructor; each Competition2
     * also holds its selected answer and the row holder it was last bound to.
     */
    List<Competition2> questions;
    /**
     * Last batch read from the store; reloadQuestions overwrites it and clearQuestions empties it.
     */
    List<Competition2> pendingQuestions;
    private boolean isLoading = false;
    /**
     * Returned by hasLoadedAllItems. It is set to true right after initLoad, so the pull view is
     * told that every item is loaded.
     */
    private boolean canLoadMore = false;

    /**
     * Question id mapped to selected option id. It is rebuilt each time the phone dialog opens and
     * read by SubmitAnswerTask on its background thread.
     */
    Map<String, String> answerMap = new HashMap<>();
    String phoneNumber;

    OkHttpClient httpClient;
    MediaType jsonMediaType;
    String requestUrl = "";

    String pendingText = "";
    Boolean showAnswers = true;
    /**
     * Taken from the "MMenuId" intent extra; it keys both the store query and the submitted mark,
     * and is null if the extra is absent.
     */
    String menuId;

    int screenHeight;
    int screenWidth;
    String userName = "";

    /**
     * The Handler is created on the UI thread, so the delayed store read, the adapter append and
     * setComplete all run there, 1000 ms after a refresh.
     */
    private void reloadQuestions() {
        isLoading = true;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pendingQuestions = questionStore.getCompetitionQuestions(menuId);
                adapter.addQuestions(pendingQuestions);
                pullToLoadView.setComplete();
            }
        }, 1000);
    }

    /**
     * Called only from the submit button once every question has a recorded answer; the dialog is
     * the step between answering and sending.
     */
    public void showPhoneDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectedAnswers = new String[questions.size()];
        LayoutInflater li = LayoutInflater.from(this);

        View promptsView = li.inflate(R.layout.my_dialog1, null);

        final Button cancelBtn = (Button) promptsView.findViewById(R.id.cancel_btn1);
        final EditText getPhone = (EditText) promptsView.findViewById(R.id.phone_edittext);
        final Button okBtn = (Button) promptsView.findViewById(R.id.ok_btn1);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        // Built from the selectedAnswer values the submit button set just before this call; if two
        // questions share an id, the later one overwrites the earlier entry.
        answerMap = new HashMap<>();
        for (int i = 0; i < questions.size(); i++)
            answerMap.put(questions.get(i).getId(), questions.get(i).getSelectedAnswer());


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blank input is ignored without a message, a non-blank invalid number shows a
                // toast, and a valid number is stored before the request starts.
                if (!getPhone.getText().toString().trim().equals("")) {
                    if (AppConfig.isValidPhone(getPhone.getText().toString().trim())) {
                        phoneNumber = getPhone.getText().toString().trim();
                        // The progress dialog cannot be dismissed by the user; only onPostExecute
                        // closes it, so the screen stays blocked while the request is in flight.
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getString(R.string.progress));
                        progressDialog.show();

                        dialog.dismiss();

                        requestUrl = AppConfig.baseUrl + AppConfig.submitPath;
                        new SubmitAnswerTask().execute(requestUrl);
                    } else
                        Toast.makeText(CompetitionActivity.this, getString(R.string.truePhone), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Sizes the dialog from the screen read in onCreate. For example, a 1080x1920 screen gives
        // a minimum height of 960 and a minimum width of 1080 - 135 = 945.
        promptsView.setMinimumHeight(screenHeight / 2);
        promptsView.setMinimumWidth(screenWidth - (screenWidth / 8));

        dialog.setContentView(promptsView);
        // Not cancelable, so only the cancel button or a valid phone submission closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that getString calls in this activity resolve through the
        // locale chosen by LocaleWrapper.
        Context context = LocaleWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also reached from the back arrow and after a successful submit, so each way of leaving
        // clears the pending batch.
        pendingQuestions.clear();
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single progress dialog is shared by the phone dialog, which shows it, and
        // SubmitAnswerTask, which cancels it.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        setContentView(R.layout.activity_competition);

        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);

        //init recycleView
        recyclerView = pullToLoadView.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With load-more off, rows come only from refresh, which reloads the full question set for
        // menuId.
        pullToLoadView.setLoadMoreEnabled(false);

        pendingQuestions = new ArrayList<>();
        adapter = new QuestionAdapter(this);
        recyclerView.setAdapter(adapter);

        questionStore = new CatalogDao(this);
        jsonMediaType = MediaType.parse("application/json; charset=utf-8");

        menuId = getIntent().getStringExtra("MMenuId");

        Display display = getWindowManager().getDefaultDisplay();

        // Pixel size of the default display, used only for the phone dialog's minimum size.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

        // Connect, read and write timeouts of one minute each, so a stalled submit fails within
        // minutes and onPostExecute then shows the failure toast.
        httpClient = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();

        final Button passBtn = (Button) findViewById(R.id.button7);
        passBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops at the first question with no checked option and shows a toast. For
                // example, with three questions and the second unanswered, i=0 is recorded, i=1
                // toasts and breaks, and no dialog opens. With an empty list nothing happens.
                for (int i = 0; i < questions.size(); i++) {
                    if (!(questions.get(i).getViewHolder().option1.isChecked() || questions.get(i).getViewHolder().option2.isChecked() ||
                            questions.get(i).getViewHolder().option3.isChecked() || questions.get(i).getViewHolder().option4.isChecked())) {
                        Toast.makeText(CompetitionActivity.this, getString(R.string.all_checked), Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // Order decides the stored id if several options were checked, though the
                        // row listeners keep at most one checked.
                        if (questions.get(i).getViewHolder().option1.isChecked())
                            questions.get(i).setSelectedAnswer(questions.get(i).getOption1Id());

                        else if (questions.get(i).getViewHolder().option2.isChecked())
                            questions.get(i).setSelectedAnswer(questions.get(i).getOption2Id());

                        else if (questions.get(i).getViewHolder().option3.isChecked())
                            questions.get(i).setSelectedAnswer(questions.get(i).getOption3Id());

                        else if (questions.get(i).getViewHolder().option4.isChecked())
                            questions.get(i).setSelectedAnswer(questions.get(i).getOption4Id());
                        // Only the last index opens the dialog, which is reached only when no
                        // earlier question triggered the break.
                        if (i == questions.size() - 1) {
                            showPhoneDialog();
                        }
                    }


                }

            }
        });

        // Only onRefresh does work; isLoading always reports false, and hasLoadedAllItems mirrors
        // canLoadMore.
        PullCallback pullCallback = new PullCallback() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            // clears the list and loads the questions again
            @Override
            public void onRefresh() {
                // Clearing first means the reload appends the full set to an empty list instead of
                // duplicating rows.
                adapter.clearQuestions();
                reloadQuestions();
            }

            @Override
            public boolean hasLoadedAllItems() {
                return canLoadMore;
            }
        };

        pullToLoadView.setPullCallback(pullCallback);
        pullToLoadView.initLoad();
        canLoadMore = true;

        ImageView backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // For this calendar type, the header and page background use the naft colour instead of
        // the layout defaults.
        if (AppSettings.calendarType == AppSettings.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            findViewById(R.id.tab_header_background).setBackgroundColor(getResources().getColor(R.color.default_color_naft));
            ((LinearLayout) findViewById(R.id.background)).setBackgroundColor(getResources().getColor(R.color.default_color_naft));
        }


    }

    /**
     * Caches the views of one question row; the submit button reads the four RadioButtons through
     * Competition2.getViewHolder.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView questionText;
        RadioGroup optionGroup;
        ImageView questionImage;
        RadioButton option1;
        RadioButton option2;
        RadioButton option3;
        RadioButton option4;
        CardView cardLayout;


        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionImage = (ImageView) itemView.findViewById(R.id.questionImage);
            cardLayout = (CardView) itemView.findViewById(R.id.recLayout);
            questionText = (TextView) itemView.findViewById(R.id.question);
            option1 = (RadioButton) itemView.findViewById(R.id.radioButton1);
            option2 = (RadioButton) itemView.findViewById(R.id.radioButton2);
            option3 = (RadioButton) itemView.findViewById(R.id.radioButton3);
            option4 = (RadioButton) itemView.findViewById(R.id.radioButton4);
            optionGroup = (RadioGroup) itemView.findViewById(R.id.RGroup);
            nameText = (TextView) itemView.findViewById(R.id.myname);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder> implements NavigationView.OnNavigationItemSelectedListener {
        Context context;


        /**
         * Last animated position, used for the entry animation.
         */
        private int lastAnimatedPosition = -1;

        /**
         * Creates the activity's questions list here, so getItemCount and the submit button have a
         * list before any load runs.
         */
        public QuestionAdapter(Context context) {
            questions = new ArrayList<>();
            this.context = context;
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            return true;
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        /**
         * Plays only for positions beyond the highest animated so far, so scrolling back up does
         * not replay it. The duration grows with position: row 0 gets 0 ms and row 3 gets 1800 ms.
         */
        private void runEntryAnimation(View v, int position) {

            if (position > lastAnimatedPosition) {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_inside_from_down));
                ((Animation) v.getAnimation()).setDuration(position * 600);
                lastAnimatedPosition = position;
            }
        }

        @Override
        public void onBindViewHolder(final QuestionViewHolder holder, int position) {
            // Loads the image from imageBaseUrl plus the question's path, showing the app logo
            // while loading and on error.
            Picasso.with(CompetitionActivity.this)
                    .load(AppConfig.imageBaseUrl + questions.get(position).getImageUrl())
                    .error(R.drawable.app_logo)
                    .placeholder(R.drawable.app_logo)
                    .into(holder.questionImage);

            // The label is the question string followed by the 1-based position, so row 0 reads as
            // question 1.
            holder.nameText.setText(getString(R.string.question) + (position + 1));
            holder.questionText.setText(questions.get(position).getQuestionText());
            // Links the question to this holder so the submit button reads the checked state from
            // the row that shows it.
            questions.get(position).bindViewHolder(holder);
            holder.option1.setText(questions.get(position).getOption1Text());
            holder.option2.setText(questions.get(position).getOption2Text());
            holder.option3.setText(questions.get(position).getOption3Text());
            holder.option4.setText(questions.get(position).getOption4Text());
            // Each button's view id becomes the option id, so every option id must be a numeric
            // string or parseInt throws.
            holder.option1.setId(Integer.parseInt(questions.get(position).getOption1Id()));
            holder.option2.setId(Integer.parseInt(questions.get(position).getOption2Id()));
            holder.option3.setId(Integer.parseInt(questions.get(position).getOption3Id()));
            holder.option4.setId(Integer.parseInt(questions.get(position).getOption4Id()));

            runEntryAnimation(holder.itemView, position);
            // Each listener unchecks the other three when its button becomes checked, keeping at
            // most one option per row. The unchecked buttons fire their own listeners with false,
            // which do nothing.
            holder.option1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        holder.option2.setChecked(false);
                        holder.option3.setChecked(false);
                        holder.option4.setChecked(false);
                    }
                }
            });
            holder.option2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        holder.option1.setChecked(false);
                        holder.option3.setChecked(false);
                        holder.option4.setChecked(false);
                    }
                }
            });
            holder.option3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        holder.option2.setChecked(false);
                        holder.option1.setChecked(false);
                        holder.option4.setChecked(false);
                    }
                }
            });
            holder.option4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        holder.option2.setChecked(false);
                        holder.option3.setChecked(false);
                        holder.option1.setChecked(false);
                    }
                }
            });

        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int i) {

            // Inflates against the parent for layout params without attaching, since RecyclerView
            // attaches the row itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.competetionlayout, parent, false);

            return new QuestionViewHolder(v);
        }

        /**
         * Appends to the existing list instead of replacing it, so callers clear first when a full
         * reload is wanted.
         */
        public void addQuestions(List<Competition2> items) {
            questions.addAll(items);
            // Each question keeps its own row when scrolled away, so the checked option that
            // submit reads from the row stays that question's.
            recyclerView.setItemViewCacheSize(questions.size());

            notifyDataSetChanged();
        }

        /**
         * Empties both the displayed list and the last store batch, then redraws so no stale rows
         * remain before the reload.
         */
        public void clearQuestions() {
            questions.clear();
            pendingQuestions.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Sends answerMap, phoneNumber and the device id off the UI thread, then handles the reply on
     * the UI thread in onPostExecute.
     */
    public class SubmitAnswerTask extends AsyncTask<String, Void, String> {
        private Exception error;

        protected String doInBackground(String... urls) {
            try {
                Gson gson = new Gson();
                MediaType JSON = MediaType.get("application/json; charset=utf-8");
                String deviceId = AppConfig.getDeviceId(CompetitionActivity.this);
                // Gson serializes a CompetitionReply built from the answer map, the phone number
                // and the device id into the JSON body.
                RequestBody body = RequestBody.create(JSON, gson.toJson(new CompetitionReply(answerMap, phoneNumber, deviceId)));


                Request request = new Request.Builder()
                        .url(urls[0])
                        .post(body)
                        .build();
                // Try-with-resources closes the response. The body is returned whatever the HTTP
                // status is, and any exception here yields null.
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        protected void onPostExecute(String response) {
            // A null reply (network or other error) and an empty reply both lead to the same
            // failure toast.
            if (response != null && !response.equals("")) {
                Gson gson = new Gson();
                RequestResult result;
                try {
                    // Malformed JSON becomes a null result, which falls through to the failure
                    // branch below.
                    result = gson.fromJson(response, RequestResult.class);
                } catch (JsonSyntaxException e) {
                    result = null;
                }
                // Only a parsed result with a true status marks the competition as submitted for
                // menuId, closes the progress dialog and leaves the screen with a success toast.
                if (result != null && result.getStatus()) {
                    questionStore.submitCompetition(menuId);
                    progressDialog.cancel();
                    onBackPressed();
                    Toast.makeText(CompetitionActivity.this, getString(R.string.success), Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.cancel();
                    Toast.makeText(CompetitionActivity.this, getString(R.string.no_send), Toast.LENGTH_SHORT).show();
                }
            } else {
                progressDialog.cancel();
                Toast.makeText(CompetitionActivity.this, getString(R.string.no_send), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
