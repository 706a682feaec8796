/*
 * Replaces the IM library's conversation row with a custom layout. newView inflates it and stores
 * a ConversationViewHolder in the tag, and bindView fills the row from a UIConversation. Sender
 * profiles are kept in a static map keyed by target id and shared by every adapter instance. On a
 * cache miss, bindView requests the profile on an IO thread and receives it on the main thread,
 * where it is cached, pushed into the IM library's user cache and used to set the level icons. The
 * instance fields currentUser and userLevel carry a profile's level into updateLevelIcon, and each
 * binding overwrites them. Two fixed target ids get special handling: one is pinned to the top,
 * and the other has its messages and conversation removed.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.OtherUserBaseBean;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.TextMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConversationAdapter extends ConversationListAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Level read by updateLevelIcon. At -1 no branch there matches, so the icons keep their
     * inflated state until a profile is applied.
     */
    private int userLevel = -1;
    /**
     * Static, so the cache outlives any single adapter and is shared across instances. bindView
     * creates it when needed.
     */
    public static Map<String, OtherUserBaseBean> userInfoCache;
    private OtherUserBaseBean currentUser;

    public ConversationAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        // Inflated without a parent. The holder keeps the views it finds here, so bindView never
        // has to search for them.
        View view = inflater.inflate(R.layout.rc_item_conversation_my, null);
        ConversationViewHolder holder = new ConversationViewHolder();
        holder.itemView = findViewById(view, R.id.rc_item_conversation);
        holder.portraitContainer = findViewById(view, R.id.rc_item1);
        holder.portrait = (AsyncImageView) findViewById(view, R.id.rc_left);
        holder.nameText = (TextView) findViewById(view, R.id.nickname);
        holder.contentText = (TextView) findViewById(view, R.id.message_content);
        holder.timeText = (TextView) findViewById(view, R.id.time);
        holder.organizationIcon = (ImageView) findViewById(view, R.id.user_level_organization);
        holder.godIcon = (ImageView) findViewById(view, R.id.user_level_god);
        holder.unreadTip = (ImageView)  findViewById(view, R.id.message_tip);
        holder.tipsText = (TextView) findViewById(view, R.id.tips);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(View view, int position, UIConversation data) {
        final ConversationViewHolder holder = (ConversationViewHolder) view.getTag();
        if (data != null) {
            final String targetId = data.getConversationTargetId();
            // Records which conversation this reused view now shows, so an asynchronous profile
            // request started earlier can tell whether the view still belongs to its target.
            holder.boundTargetId = targetId;
            // A null or empty cache is replaced with a new map before the lookup.
            if (userInfoCache == null || userInfoCache.size() == 0) {
                userInfoCache = new HashMap<>();
            }
            currentUser = userInfoCache.get(targetId);

            // For this target the conversation is pinned to the top on each bind, and the tips
            // text shows only while it has unread messages. For every other target the tips text
            // is hidden.
            if ("76a23da04a315506".equals(targetId)) {
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.SYSTEM,
                        targetId, true);

                if (data.getUnReadMessageCount() > 0) {
                    holder.tipsText.setVisibility(View.VISIBLE);
                } else {
                    holder.tipsText.setVisibility(View.GONE);
                }
            } else {
                holder.tipsText.setVisibility(View.GONE);
            }
            // For this target the messages and the conversation are removed and none of the row's
            // other views are bound, so a reused view keeps its earlier content.
            if ("85f78581d85c8ae2".equals(targetId)) {
                RongIM.getInstance().clearMessages(Conversation.ConversationType.SYSTEM,
                        targetId);
                RongIM.getInstance().removeConversation(Conversation.ConversationType.SYSTEM,
                        targetId);
            } else {
                if (userInfoCache == null || userInfoCache.size() == 0) {
                    userInfoCache = new HashMap<>();
                }
                currentUser = userInfoCache.get(targetId);
                if (currentUser == null) {
                    // Requested only when the target has no cached profile. Each bind before a
                    // successful response starts another request, because the cache is filled only
                    // on success.
                    UserService.getOtherUserInfo("", targetId) // 请求用户资料
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseSubscriber(true, targetId) {

                                @Override
                                public void onSuccess(Object data) {
                                    handleUserInfo((OtherUserBaseBean) data);
                                }

                                public void handleUserInfo(OtherUserBaseBean otherUserBaseBean) {
                                    // A profile without a user object is neither cached nor
                                    // applied, so the next bind requests it again.
                                    if (otherUserBaseBean != null
                                            && otherUserBaseBean.getUser() != null) {
                                        currentUser = otherUserBaseBean;
                                        userLevel = otherUserBaseBean.getUser().getLevel();
                                        userInfoCache.put(targetId, currentUser);

                                        // Refreshes the IM library's cached user info with the
                                        // uid, nickname and avatar just fetched.
                                        RongIM.getInstance().refreshUserInfoCache(
                                                new UserInfo(otherUserBaseBean.getUser().getUid(),
                                                        otherUserBaseBean.getUser().getNickname(),
                                                        Uri.parse(otherUserBaseBean.getUser().getAvatar())));

                                        // The response may arrive after this view has been reused
                                        // for another conversation. Comparing with boundTargetId
                                        // keeps the response from setting the icons of a different
                                        // row.
                                        if (targetId.equals(holder.boundTargetId)) {
                                            updateLevelIcon(holder);
                                        }
                                    }
                                }
                            });
                } else {
                    // A cached profile sets the icons at once. This runs before the
                    // conversation-type checks below, which can override it.
                    if (currentUser.getUser() != null) {
                        userLevel = currentUser.getUser().getLevel();
                        updateLevelIcon(holder);
                    }
                }

                // Conversation type overrides the level icons: groups hide both, and
                // public-service conversations show only the organization icon. A later profile
                // response for this target can still reset them through updateLevelIcon.
                if (Conversation.ConversationType.GROUP.equals(data.getConversationType())) {
                    holder.organizationIcon.setVisibility(View.GONE);
                    holder.godIcon.setVisibility(View.GONE);
                }
                if (Conversation.ConversationType.APP_PUBLIC_SERVICE.equals(data
                        .getConversationType())) {
                    holder.godIcon.setVisibility(View.GONE);
                    holder.organizationIcon.setVisibility(View.VISIBLE);
                }
                holder.nameText.setText(data.getUIConversationTitle().toString());

                // Text messages and profile notifications show their own text. Other types fall
                // back to the conversation content, and when that is null the text from the view's
                // previous binding stays.
                MessageContent content = data.getMessageContent();
                if (content instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) content;
                    holder.contentText.setText(textMessage.getContent());
                } else if (content instanceof ProfileNotificationMessage) {
                    ProfileNotificationMessage message = (ProfileNotificationMessage) content;
                    holder.contentText.setText(message.getData());
                } else {
                    if (data.getConversationContent() != null) {
                        holder.contentText.setText(data.getConversationContent().toString());
                    }
                }

                String timeSend = RongDateUtils.getConversationListFormatDate(new Date(data
                        .getUIConversationTime()));
                holder.timeText.setText(timeSend);

                if (data.isTop()) {
                    holder.itemView.setBackgroundDrawable(context.getResources().
                            getDrawable(R.drawable.rc_item_top_list_selector));
                } else {
                    holder.itemView.setBackgroundDrawable(context.getResources().
                            getDrawable(R.drawable.rc_item_list_selector));
                }

                ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(
                        data.getConversationType().getName());

                // The provider tag decides the portrait. Value 1 shows it with a default picture
                // chosen by conversation type, 3 hides it, and any other value throws
                // IllegalArgumentException and ends the bind.
                if (tag.portraitPosition() == 1) {
                    holder.portraitContainer.setVisibility(View.VISIBLE);

                    int defaultId;

                    if (data.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                        defaultId = R.drawable.rc_default_group_portrait;
                    } else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                        defaultId = R.drawable.rc_default_discussion_portrait;
                    } else {
                        defaultId = R.drawable.rc_default_portrait;
                    }

                    holder.portraitContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    holder.portraitContainer.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });

                    // Gathered conversations always use the default picture. Otherwise the icon
                    // URL is used when present.
                    if (data.getConversationGatherState()) {
                        holder.portrait.setAvatar((String) null, defaultId);
                    } else {
                        if (data.getIconUrl() != null) {
                            holder.portrait.setAvatar(data.getIconUrl().toString(), defaultId);
                        } else {
                            holder.portrait.setAvatar((String) null, defaultId);
                        }
                    }

                    // The unread marker is set only in this visible-portrait branch, so with
                    // position 3 a reused view keeps its last marker state.
                    if (data.getUnReadMessageCount() > 0) {
                        holder.unreadTip.setVisibility(View.VISIBLE);
                    } else {
                        holder.unreadTip.setVisibility(View.GONE);
                    }
                } else if (tag.portraitPosition() == 3) {
                    holder.portraitContainer.setVisibility(View.GONE);
                } else {
                    throw new IllegalArgumentException("the portrait position is wrong!");
                }
            }
        }
    }

    /**
     * Maps userLevel to icons: 0 hides both, 1 shows only the god icon, 2 and 3 show only the
     * organization icon, and any other value leaves both unchanged.
     */
    private void updateLevelIcon(ConversationViewHolder holder) {
        if (userLevel == 0) {
            // 普通用户
            holder.organizationIcon.setVisibility(View.GONE);
            holder.godIcon.setVisibility(View.GONE);
        } else if (userLevel == 1) {
            // 大神
            holder.godIcon.setVisibility(View.VISIBLE);
            holder.organizationIcon.setVisibility(View.GONE);
        } else if (userLevel == 2) {
            // 工会
            holder.godIcon.setVisibility(View.GONE);
            holder.organizationIcon.setVisibility(View.VISIBLE);
        } else if (userLevel == 3) {
            holder.godIcon.setVisibility(View.GONE);
            holder.organizationIcon.setVisibility(View.VISIBLE);
        }
    }

    class ConversationViewHolder {
        View itemView;
        View portraitContainer;
        AsyncImageView portrait;
        ProviderContainerView providerContainer;
        TextView nameText;
        ImageView organizationIcon;
        ImageView godIcon;
        TextView contentText;
        TextView timeText;
        ImageView unreadTip;
        View extraInfo;
        TextView tipsText;
        /**
         * Target id last bound to this view. The profile callback compares against it before it
         * changes the icons.
         */
        String boundTargetId;
    }
}
