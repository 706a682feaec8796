/*
 * Lets the user write a comment on a video, or a reply to one comment, and sends it. The
 * constructors store videoId, gameId and, for a reply, commentId and name in the arguments, and
 * onCreate reads them back. onCreateView builds the input and the send button, and send posts the
 * trimmed text through VideoCommentApi, then hands the text to the listener once the request
 * succeeds.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.BackCommentBean;
import com.cyrelor.android.util.UserUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频评论输入框：发表评论，或回复 commentId 那条评论。发送成功后把内容交给 OnCommentListener
 */
public class CommentDialog extends DialogFragment {

    private Context context;
    private String videoId;
    private String commentId;
    private String name;
    private String gameId;
    private OnCommentListener onCommentListener;
    private EditText contentEdit;

    /**
     * For the framework, which builds the dialog anew when it restores the screen; what it sends
     * comes back from the arguments.
     */
    public CommentDialog() {
    }

    public CommentDialog(Context context, String videoId, String gameId) {
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        args.putString("gameId", gameId);
        setArguments(args);
    }

    /**
     * Chains to the three-argument constructor so the arguments bundle already exists when
     * commentId and name are added to it.
     */
    public CommentDialog(Context context, String videoId, String commentId, String name, String gameId) {
        this(context, videoId, gameId);
        getArguments().putString("commentId", commentId);
        getArguments().putString("name", name);
    }

    /**
     * The listener is not kept in the arguments, so a dialog rebuilt by the framework has none
     * until this is called again, and a sent comment then goes unreported.
     */
    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it is called here and not in
        // onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog);
        context = getActivity();
        videoId = getArguments().getString("videoId");
        gameId = getArguments().getString("gameId");
        // A plain comment has no commentId, and the empty default makes it send an empty string
        // instead of null.
        commentId = getArguments().getString("commentId", "");
        name = getArguments().getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        contentEdit = (EditText) view.findViewById(R.id.comment_edit);
        // A reply names the comment's author in the hint.
        if (!TextUtils.isEmpty(name)) {
            contentEdit.setHint(getString(R.string.comment_reply_hint, name));
        }
        view.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    private void send() {
        // Trimming first means text made only of spaces is refused as empty, and the trimmed text
        // is what gets sent and reported.
        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, R.string.comment_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the listener may touch views; failures are left to ResponseSubscriber.
        VideoCommentApi.sendComment(videoId, UserUtil.getUserUid(context), UserUtil.getUserToken(context),
                content, commentId, gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<BackCommentBean>(context) {
                    @Override
                    public void onSuccess(BackCommentBean result) {
                        if (onCommentListener != null) {
                            onCommentListener.onCommentSent(content);
                        }
                    }
                });
    }

    public interface OnCommentListener {
        void onCommentSent(String content);
    }
}
