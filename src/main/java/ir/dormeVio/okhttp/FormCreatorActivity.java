/*
 * Builds forms from locally stored definitions and posts what the user enters to a server.
 * onCreate shows the menu layout, and loadMenu adds one button per stored form; tapping a button
 * builds the target URL and calls showForm. showForm builds one row per field, each with an input
 * or picker button whose tag holds its kind plus either a required flag or a size limit. Picker
 * results come back through onActivityResult and onDateSet. The send button runs collectFormData,
 * copies the values into formJson keyed by field id and, if nothing was flagged, runs
 * FormSubmitTask, which returns to the menu when the server reports a "true" status.
 */
package ir.dormeVio.okhttp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.MediaType;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import app.sync2.CatalogDao;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;

import ir.sellaren.calendar.sadraholding.R;
import ir.dormeVio.okhttp.Modles.MyButton;
import ir.dormeVio.okhttp.Modles.MyEditText;
import ir.dormeVio.okhttp.Modles.MyTextView;

import java.io.File;
import java.net.URI;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import app.forms.ContactForm;
import app.forms.FormField;

public class FormCreatorActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");
    private static final MediaType PDF_MEDIA_TYPE = MediaType.parse("application/pdf");
    /**
     * Built once in the constructor with one-minute connect, read and write timeouts, and used by
     * every FormSubmitTask.
     */
    private final OkHttpClient httpClient;
    /**
     * onActivityResult stores the name of the last accepted file here under the key "filename".
     */
    HashMap<String, String> formStorage = new HashMap<>();
    List<MyButton> pickerButtons;
    /**
     * The PDF and Word pickers share this request code, so onActivityResult handles both in one
     * branch, separate from IMAGE_PICK_REQUEST (1).
     */
    int FILE_PICK_REQUEST = 10;
    /**
     * Rebuilt on every send tap on the UI thread, then read by postForm on the background thread.
     */
    JSONObject formJson;
    /**
     * Remembers which date button opened the dialog, so onDateSet knows where to write the chosen
     * date.
     */
    MyButton dateButton;
    boolean formVisible = false;
    /**
     * Cleared at the start of each send tap, then set by collectFormData for an empty required
     * field or a bad email; onActivityResult also sets it for an oversized file.
     */
    boolean hasValidationError = false;
    String filePath;
    /**
     * Holds the last picked file's size as its byte count divided by 1024 twice, rounded to two
     * decimals.
     */
    double fileSizeKb = 0;
    int uploadCount = 0;
    ProgressDialog progressDialog;
    ProgressDialog loadingDialog = null;
    String pendingFile = null;
    /**
     * Limit copied from the tapped picker's tag just before its picker opens; "0" turns the size
     * check off.
     */
    String maxFileSizeKb;
    String fileName;
    /**
     * Set on each menu tap to BASE_URL + "formContent/" + the tapped form id.
     */
    String formUrl;
    String menuIdText = "";
    /**
     * Field definitions keyed by menu id as a string, filled by loadMenu and read by showForm.
     */
    TreeMap<String, List<FormField>> formsByMenu;
    /**
     * Text and number inputs of the form on screen, in row order; collectFormData reads only these
     * and pickerButtons.
     */
    List<MyEditText> inputFields;
    List<MyButton> menuButtons;
    public FormCreatorActivity() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        this.httpClient = builder.connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).build();
    }
    /**
     * Static, so the id of the last tapped form outlives this activity instance.
     */
    public static String selectedMenuId = "";

    private static int IMAGE_PICK_REQUEST = 1;

    /**
     * Replaces the content view with the form layout, so the menu is gone until back or a
     * successful send calls loadMenu again. menuId must be a key of formsByMenu for the size check
     * to run.
     */
    private void showForm(String menuId) {
        // A form with no fields only shows a toast and leaves the menu on screen.
        if (formsByMenu.get(menuId).size()>0){
            setContentView(R.layout.activity_form);
            inputFields = new ArrayList<>();
            pickerButtons = new ArrayList<>();
            // The screen width sizes the widgets: inputs get width/3*2 and pickers width/4, so a
            // 1080-pixel-wide display gives 720 and 270.
            Display display = getWindowManager().getDefaultDisplay();
            int width=display.getWidth();
            int heigth=display.getHeight();
            LinearLayout FormItems=findViewById(R.id.mainFormItems);
            final MyButton sendButton=findViewById(R.id.sendbutton2);
            final MyButton backButton = findViewById(R.id.backbutton3);
            for (int i = 0; i < formsByMenu.get(menuId).size(); i++) {
                LinearLayout mainLayout=new LinearLayout(FormCreatorActivity.this);
                mainLayout.setOrientation(LinearLayout.HORIZONTAL);
                mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The widget and its label each get weight 1 of the total 2.
                mainLayout.setWeightSum(2);
                mainLayout.setGravity(Gravity.RIGHT);
                LinearLayout.LayoutParams titleParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                MyTextView tv=new MyTextView(FormCreatorActivity.this);
                // A required flag of "1" appends the star string to the label, e.g. "Name" becomes
                // "Name " plus star.
                tv.setText(formsByMenu.get(menuId).get(i).getRequired().equals("1")?formsByMenu.get(menuId).get(i).getTitle()+" "+getString(R.string.star):formsByMenu.get(menuId).get(i).getTitle());
                tv.setTextColor(Color.BLACK);
                tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv.setLayoutParams(titleParams);
                // The field type picks the widget; a type matching no case gets a row with only
                // its label.
                switch (formsByMenu.get(menuId).get(i).getType()){
                    case "string":
                        MyEditText editText=new MyEditText(this);
                        editText.setTextColor(Color.BLACK);
                        // The numeric field id becomes the view id, and collectFormData later uses
                        // it as the JSON key, so ids must parse as integers.
                        editText.setId(Integer.parseInt(formsByMenu.get(menuId).get(i).getId()));
                        // Tag format is "kind/requiredFlag"; collectFormData splits on "/" and
                        // reads both parts.
                        editText.setTag("string/"+formsByMenu.get(menuId).get(i).getRequired());
                        editText.setGravity(Gravity.CENTER);
                        editText.setLayoutParams(new LinearLayout.LayoutParams(width/3*2, LinearLayout.LayoutParams.WRAP_CONTENT,1));
                        // A max length of zero or less adds no length filter.
                        if (Integer.parseInt(formsByMenu.get(menuId).get(i).getMaxLength())>0){
                            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(formsByMenu.get(menuId).get(i).getMaxLength())) });
                        }
                        // A positive email flag replaces the kind with "email", which switches
                        // collectFormData to a format check.
                        if (Integer.parseInt(formsByMenu.get(menuId).get(i).getEmailFlag())>0){
                            editText.setTag("email/"+formsByMenu.get(menuId).get(i).getRequired());
                        }

                        mainLayout.addView(editText);
                        inputFields.add(editText);
                        break;
                    case "number":
                        MyEditText editText2=new MyEditText(this);
                        editText2.setTextColor(Color.BLACK);
                        editText2.setId(Integer.parseInt(formsByMenu.get(menuId).get(i).getId()));
                        editText2.setTag("number/"+formsByMenu.get(menuId).get(i).getRequired());
                        editText2.setGravity(Gravity.CENTER);
                        editText2.setSingleLine();
                        editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
                        editText2.setLayoutParams(new LinearLayout.LayoutParams(width/3*2, LinearLayout.LayoutParams.WRAP_CONTENT,1));
                        if (Integer.parseInt(formsByMenu.get(menuId).get(i).getMaxLength())>0){
                            editText2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(formsByMenu.get(menuId).get(i).getMaxLength())) });
                        }
                        mainLayout.addView(editText2);
                        inputFields.add(editText2);
                        break;
                    case "pdf":
                        MyButton pdfButton=new MyButton(this);
                        pdfButton.setId(Integer.parseInt(formsByMenu.get(menuId).get(i).getId()));
                        // Picker tags carry the maximum file size in place of the required flag;
                        // the click handler copies it into maxFileSizeKb.
                        pdfButton.setTag("pdf/"+formsByMenu.get(menuId).get(i).getMaxFileSize());

                        pdfButton.setGravity(Gravity.CENTER);
                        pdfButton.setText(R.string.selectFile);
                        pdfButton.setTextColor(Color.WHITE);
                        pdfButton.setLayoutParams(new LinearLayout.LayoutParams(width/4,LinearLayout.LayoutParams.WRAP_CONTENT,1));
                        mainLayout.addView(pdfButton);
                        pickerButtons.add(pdfButton);
                        break;
                    case "word":
                        MyButton wordButton=new MyButton(this);
                        wordButton.setTextColor(Color.BLACK);
                        wordButton.setId(Integer.parseInt(formsByMenu.get(menuId).get(i).getId()));
                        wordButton.setTag("word/"+formsByMenu.get(menuId).get(i).getMaxFileSize());
                        wordButton.setGravity(Gravity.CENTER);
                        wordButton.setText(R.string.selectFile);
                        wordButton.setTextColor(Color.WHITE);
                        wordButton.setLayoutParams(new LinearLayout.LayoutParams(width/4,LinearLayout.LayoutParams.WRAP_CONTENT,1));
                        mainLayout.addView(wordButton);
                        pickerButtons.add(wordButton);
                        break;
                    case "image":
                        MyButton imgButton=new MyButton(this);
                        imgButton.setId(Integer.parseInt(formsByMenu.get(menuId).get(i).getId()));
                        imgButton.setTag("pic/"+formsByMenu.get(menuId).get(i).getMaxFileSize());
                        imgButton.setGravity(Gravity.CENTER);
                        imgButton.setText(R.string.selectPic);
                        imgButton.setTextColor(Color.WHITE);
                        imgButton.setLayoutParams(new LinearLayout.LayoutParams(width/4,LinearLayout.LayoutParams.WRAP_CONTENT,1));
                        mainLayout.addView(imgButton);
                        pickerButtons.add(imgButton);
                        break;
                    case "date":
                        MyButton dateB=new MyButton(this);
                        dateB.setId(Integer.parseInt(formsByMenu.get(menuId).get(i).getId()));
                        dateB.setTag("date/"+formsByMenu.get(menuId).get(i).getMaxFileSize());
                        dateB.setGravity(Gravity.CENTER);
                        dateB.setText(R.string.selectDate);
                        dateB.setTextColor(Color.WHITE);
                        dateB.setLayoutParams(new LinearLayout.LayoutParams(width/4,LinearLayout.LayoutParams.WRAP_CONTENT,1));
                        mainLayout.addView(dateB);
                        pickerButtons.add(dateB);
                        break;
                }
                // The label is added after the widget, so with right gravity it sits to the right
                // of the input.
                mainLayout.addView(tv);
                FormItems.addView(mainLayout);

            }
            // Listeners are attached only after all rows exist, and each click branches on the tag
            // prefix.
            for (MyButton b : pickerButtons) {
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tag such as "pdf/500" splits into "pdf" and "500", and 500 becomes the
                        // limit for the next picked file.
                        String[] tags = v.getTag().toString().split("/");
                        switch (tags[0]) {
                            case "word":
                                maxFileSizeKb = tags[1];
                                selectWordFile(v);
                                break;
                            case "date":
                                dateButton = (MyButton) v;
                                // The dialog opens on today's date in the Persian calendar.
                                final PersianCalendar persianCalendar = new PersianCalendar();
                                DatePickerDialog datePickerDialog =
                                        DatePickerDialog.newInstance(FormCreatorActivity.this, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
                                datePickerDialog.setThemeDark(false);
                                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
                                break;
                            case "pdf":
                                maxFileSizeKb = tags[1];
                                selectPDFFile(v);
                                break;
                            case "pic":

                                maxFileSizeKb = tags[1];
                                loadImagefromGallery(v);
                                break;
                        }
                    }
                });
            }
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cleared first, so only problems found by collectFormData during this tap can
                    // block sending.
                    hasValidationError = false;

                    TreeMap<String, String> collectedData;

                    collectedData = collectFormData();

                    // put the collected data into the main map
                    TreeMap<String, String> mainMap = new TreeMap<>();
                    mainMap.putAll(collectedData);

                    // A fresh object for each tap, mapping field id strings to trimmed value
                    // strings.
                    formJson = new JSONObject();
                    for (String key : mainMap.keySet()) {
                        try {
                            formJson.put(key, mainMap.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!hasValidationError) submitForm();
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    formVisible = false;

                    // Back restores the menu layout and rebuilds its buttons from storage.
                    setContentView(R.layout.activity_form_creator);
                    loadMenu();
                }
            });
        }
        else {
            Toast.makeText(this, R.string.nothingToShow, Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Must run after the menu layout is set, because it adds buttons to mainLayoutForm. It loads
     * the field definitions for the "MenuId" intent extra and adds one button per stored form,
     * with the form id as the view id.
     */
    private void loadMenu() {
        LinearLayout linearLayout = findViewById(R.id.mainLayoutForm);
        CatalogDao repository = new CatalogDao(FormCreatorActivity.this);
        formsByMenu = repository.loadForms(getIntent().getStringExtra("MenuId"));
        List<ContactForm> formVersions = repository.getForms();
        menuButtons = new ArrayList<>();
        for (int i = 0; i < formVersions.size(); i++) {
            MyButton button = new MyButton(FormCreatorActivity.this);
            button.setBackgroundResource(R.drawable.bg_bt_raise_color);
            button.setText(formVersions.get(i).getTitle());
            button.setTextColor(Color.WHITE);
            button.setId(Integer.parseInt(formVersions.get(i).getId()));
            linearLayout.addView(button);
            menuButtons.add(button);
        }
        for (MyButton b : menuButtons) {
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button id becomes the key into formsByMenu and the URL suffix, e.g. id 7
                    // gives ".../formContent/7".
                    selectedMenuId = v.getId() + "";
                    formUrl = AppConfig.BASE_URL + "formContent/" + selectedMenuId;
                    showForm(selectedMenuId);
                    formVisible = true;
                }
            });
        }
    }


    /**
     * Returns field id to trimmed text for each valid input. It does not stop at the first
     * problem: each failure shows its own toast and sets hasValidationError, so several toasts can
     * appear.
     */
    private TreeMap<String, String> collectFormData() {
        TreeMap<String, String> keyValues = new TreeMap<>();
        for (EditText e : inputFields) {
            String[] tags = e.getTag().toString().split("/");
            // Email fields go through AppConfig.isValidEmail whatever their required flag is.
            if (tags[0].equals("email")) {
                if (!AppConfig.isValidEmail(e.getText().toString().trim())) {
                    Toast.makeText(FormCreatorActivity.this, R.string.invalidEmail, Toast.LENGTH_LONG).show();
                    hasValidationError = true;
                } else {
                    keyValues.put(e.getId() + "", e.getText().toString().trim());
                }
            } else if (tags[1].equals("1")) {
                if (e.getText().toString().trim().equals("")) {
                    Toast.makeText(FormCreatorActivity.this, R.string.fillReq, Toast.LENGTH_LONG).show();
                    hasValidationError = true;
                } else {
                    keyValues.put(e.getId() + "", e.getText().toString().trim());
                }
            } else {
                keyValues.put(e.getId() + "", e.getText().toString().trim());
            }
        }

        // Date values are added only when every text field passed; a date never picked sends the
        // button's own label text.
        if (!hasValidationError) {
            for (MyButton b : pickerButtons) {
                String[] tags = b.getTag().toString().split("/");
                // Only date pickers add a value here; file pickers contribute nothing to the map.
                switch (tags[0]) {
                    case "date":
                        keyValues.put(b.getId() + "", b.getText().toString().trim());
                        break;

                }
            }

        }
        return keyValues;
    }

    /**
     * Reads the MediaStore DATA column for the Uri from the first row. The cursor comes from
     * managedQuery, so the activity manages it and it is not closed here.
     */
    public String getRealPathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    public void submitForm() {

        new FormSubmitTask().execute();

    }


    public void loadImagefromGallery(View view) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, IMAGE_PICK_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == IMAGE_PICK_REQUEST) {
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The file path comes from the DATA column, and the cursor is closed in
                    // finally even if reading fails.
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        filePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                    File file=new File(filePath);
                    // Size is computed in two steps: 2,621,440 bytes gives 2560.0, then 2.5,
                    // formatted "2.5" and parsed back to 2.5. US symbols keep the decimal point as
                    // '.' so Double.valueOf can parse it.
                    double length = file.length() / 1024.0;
                    double x = length / 1024.0;
                    DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                    String formattedSize = df.format(x);
                    double sizeKb = Double.valueOf(formattedSize);
                    fileSizeKb = sizeKb;
                    // "0" means no limit; otherwise a size equal to or above the limit rejects the
                    // file, e.g. 2.5 against "2".
                    if (!maxFileSizeKb.equals("0")){
                        if (sizeKb>=Integer.parseInt(maxFileSizeKb)){
                            hasValidationError=true;
                            Toast.makeText(FormCreatorActivity.this, R.string.fileTooLarge, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // fileName is the last path segment, e.g. "/sdcard/DCIM/a.png" gives "a.png".
                    String[] filePathParts = filePath.split("/");
                    fileName = filePathParts[filePathParts.length - 1];
                } else {
                    return;
                }
            } else if (requestCode == FILE_PICK_REQUEST && resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                // The size check below reads the file at the MediaStore path, not at the Uri.
                String filePath = getRealPathFromUri(selectedImage);
                String contentType = data.getType();
                if (selectedImage != null) {
                    String filePath2 = selectedImage.toString();
                    if (filePath2.toLowerCase().startsWith("file://")) {
                        filePath2 = (new File(URI.create(filePath2))).getAbsolutePath();
                    }
                }
                File file = new File(filePath);
                double length = file.length() / 1024.0;
                double x = length / 1024.0;
                DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                String formattedSize = df.format(x);
                double sizeKb = Double.valueOf(formattedSize);
                fileSizeKb = sizeKb;
                if (!maxFileSizeKb.equals("0")){
                    if (sizeKb>=Integer.parseInt(maxFileSizeKb)){
                        hasValidationError=true;
                        Toast.makeText(FormCreatorActivity.this, R.string.fileTooLarge, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Here the name comes from the last segment of the Uri path, not from the file
                // path used for the size.
                fileName = selectedImage.getPath().split("/")[selectedImage.getPath().split("/").length - 1];
            } else {
                return;
            }
            // Reached only when a picked file passed the size check.
            formStorage.put("filename", fileName);


        }catch (Exception ex){
            Toast.makeText(FormCreatorActivity.this,"Something went wrong",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before loadMenu, which looks up views in this layout.
        setContentView(R.layout.activity_form_creator);
        // Not cancelable, so back cannot close it while FormSubmitTask runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        loadMenu();

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear counts from zero, so (1402, 0, 5) shows "1402/1/5".
        dateButton.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
    }

    /**
     * Shares FILE_PICK_REQUEST with the Word picker, so both results take the same branch.
     */
    public void selectPDFFile(View view) {
        Intent selectInvoiceIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectInvoiceIntent.setType("application/pdf");

        startActivityForResult(selectInvoiceIntent, FILE_PICK_REQUEST);
    }

    public void selectWordFile(View view) {
        Intent selectInvoiceIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectInvoiceIntent.setType("application/msword");
        startActivityForResult(selectInvoiceIntent, FILE_PICK_REQUEST);
    }

    /**
     * Shows the progress dialog, posts formJson to formUrl off the UI thread, then dismisses the
     * dialog and reads the JSON reply.
     */
    public class FormSubmitTask extends AsyncTask<String, Void, String> {
        boolean isOnline;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                isOnline = AppConfig.isOnline();
                // Offline returns "", which onPostExecute treats like a failure and answers with
                // the retry toast.
                if (isOnline) {
                    // Calling service method to post Form
                    return postForm(formUrl);
                } else {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Networking error
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Here you update your UI
            // The use of progressDialog to block back event while Async Task is running
            try {
                progressDialog.dismiss();
                if (result == null || result.equals("")) {

                    Toast.makeText(FormCreatorActivity.this, R.string.retry, Toast.LENGTH_LONG).show();
                } else {
                    JSONObject myJsonResponse=new JSONObject(result);
                    // Only status "true" reports success and rebuilds the menu; any other status
                    // leaves the form on screen without a message.
                    if (myJsonResponse.getString("status").equals("true")) {
                        Toast.makeText(FormCreatorActivity.this, R.string.success, Toast.LENGTH_LONG).show();
                        formVisible = false;
                        setContentView(R.layout.activity_form_creator);
                        loadMenu();
                    }
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        public String postForm(String url) throws Exception {
            formJson.toString();

            if (!formJson.equals("")) {
                // The whole form goes as a single multipart field named "0" whose value is the
                // JSON text.
                MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("0",formJson.toString()).build();
                Request postRequest;
                postRequest = new Request.Builder().url(url).post(body).build();

                // execute() blocks until the reply arrives, which is allowed because this runs on
                // the background thread.
                return httpClient.newCall(postRequest).execute().body().string();

            }
            return "";
        }

    }


}
