/*
 * A comment-entry dialog that anchors itself at the bottom of the activity window, collects one
 * line of text and hands it to an OnTextSendListener. open() shows the dialog, focuses the
 * EditText and asks the input method to show the keyboard. Tapping the send view hides the
 * keyboard, dismisses the dialog, clears the field and then delivers the captured text. A
 * KeyBoardHelper on the host activity's decor view reports keyboard changes, and a keyboard-closed
 * report also dismisses the dialog.
 */
package io.agora.openlive.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.agora.openlive.R;

public class CommentInputDialog extends Dialog implements KeyBoardHelper.SoftKeyboardStateListener{
    private static final String TAG = "CommentInputDialog";
    private LinearLayout mLlRoot;
    private EditText et_comment;
    private TextView tv_send;
    private InputMethodManager imm;
    private Context context;
    private boolean mFirstOpen = true;
    /**
     * While this is null, tapping send does nothing at all: the field is not cleared and the
     * dialog stays open.
     */
    private OnTextSendListener mOnTextSendListener;

    public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    public CommentInputDialog(Context context) {
        this(context, R.style.InputDialogTheme);
    }

    public CommentInputDialog(Context context, int theme) {
        super(context, theme);
        // Kept because onCreate and initListener cast it to Activity to read the display height
        // and the decor view, so a non-Activity context fails there with ClassCastException.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_streaming_im_input_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        /**
         * 设置输入框显示在屏幕底部
         */

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.x = 0;
        // Uses the default display's full pixel height as the y offset, together with full width
        // and wrapped height below.
        final int screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        lp.y = screenHeight; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Applies the edited layout params to the dialog window.
        onWindowAttributesChanged( lp );

        // Fetched here, during the first show(), so open() and close() can use it only after the
        // dialog has been created.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        initView();
        initListener();
    }

    private void initView() {
        mLlRoot = findViewById(R.id.ll_root);
        et_comment = findViewById(R.id.et_comment);
        tv_send = findViewById(R.id.tv_send);
    }

    private void initListener() {
        //监听键盘状态，键盘收起时关闭Dialog
        View decorView = ((Activity) context).getWindow().getDecorView();
        // The helper's constructor registers it as a global layout listener on the activity's
        // decor view, so keyboard changes in the activity window drive this dialog's callbacks.
        KeyBoardHelper helper = new KeyBoardHelper(decorView);
        helper.addSoftKeyboardStateListener(this);

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is copied into a local first, so clearing the field afterwards does not
                // change what the listener receives.
                String text = et_comment.getText().toString();
                if (!TextUtils.isEmpty(text)){
                    if (mOnTextSendListener != null){
                        //关闭键盘
                        close();

                        et_comment.setText("");
                        mOnTextSendListener.onTextSend(text);
                    }
                }
            }
        });

        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send action only dismisses the dialog and does not deliver any text;
                // returning false leaves the event to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND){
                    //关闭Dialog
                    dismiss();
                }
                return false;
            }
        });
    }

    public void open(){
        // show() must come first: onCreate runs on the first show, and until then et_comment and
        // imm are still null.
        this.show();

        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        imm.showSoftInput(et_comment, 0);
    }

    public void close(){
        // Any exception from hiding the keyboard is swallowed, so dismiss() below still runs.
        try {
            if (imm != null){
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
        //关闭Dialog
        dismiss();
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
    }

    public void firstShow(){

    }

    @Override
    public void onSoftKeyboardClosed() {
        // A keyboard close reported by the helper, for example after the back key, closes the
        // dialog as well.
        dismiss();
    }

    /**
     * Receives the non-empty contents of the input field when send is tapped.
     */
    public interface OnTextSendListener{
        void onTextSend(String msg);
    }
}
