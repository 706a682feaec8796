/*
 * Lists posts the user liked or commented on, one BravoBean.ListBean per row, using the
 * item_my_dynamic_zan layout. itemType, fixed at construction, picks the reminder line: 0 gives
 * the like wording and anything else gives the comment wording. The list starts empty and grows
 * only through addItems, which appends without notifying, so callers call notifyDataSetChanged
 * afterwards. Each row pairs an avatar and nickname read from UserUtil with the post's share
 * image, author nickname, author level badge and content.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.BravoBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicZanAdapter extends BaseAdapter{

	private Context context;
	private List<BravoBean.ListBean> items;
	private int itemType;
	
	public DynamicZanAdapter(Context context, int itemType) {
		this.context = context;
		this.items = new ArrayList<BravoBean.ListBean>();
		this.itemType = itemType;
	}
	
	/**
	 * A null list is ignored. Entries are appended as they are, with no check for duplicates.
	 */
	public void addItems(List<BravoBean.ListBean> items) {
		if (items != null) {
			this.items.addAll(items);
		}
	}
	
	/**
	 * Returns the adapter's own list, so changes made to it by the caller change what the adapter
	 * shows.
	 */
	public List<BravoBean.ListBean> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZanViewHolder holder = null;
		if (convertView == null) {
			holder = new ZanViewHolder();
			convertView = View.inflate(context, R.layout.item_my_dynamic_zan, null);
			holder.dynamicImage = (RoundedImageView) convertView.findViewById(R.id.iv_dynamic_img);
			holder.portraitImage = (ImageView) convertView.findViewById(R.id.iv_portrait);
			holder.labelImage = (ImageView) convertView.findViewById(R.id.iv_lable);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.remindText = (TextView) convertView.findViewById(R.id.tv_remind);
			holder.dynamicTitle = (TextView) convertView.findViewById(R.id.tv_dynamic_title);
			holder.dynamicDescription = (TextView) convertView.findViewById(R.id.tv_dynamic_descrption);
			holder.gameLabelsLayout = (LinearLayout) convertView.findViewById(R.id.layout_game_lable);
			convertView.setTag(holder);
		}
		
		// The holder is read back from the tag on both paths, so a freshly inflated row and a
		// recycled row go through the same binding code.
		holder = (ZanViewHolder) convertView.getTag();
		
		BravoBean.ListBean item = items.get(position);
		
		if (itemType == 0) {
			holder.remindText.setText("我赞了这条动态");
		} else {
			holder.remindText.setText("我评论了这条动态");
		}
		
		if (item != null) {
			if (item.getBlogDesc() != null && item.getBlogDesc().getShare_struct() != null) {
					// The image is loaded only when share_struct exists. Otherwise the image is
					// cleared.
					PicassoUtil.loadImageNoHandle(holder.dynamicImage, item.getBlogDesc().getShare_struct().getShare_img(),
							0, 0);
			} else {
				holder.dynamicImage.setImageDrawable(null);
			}
			PicassoUtil.loadImageNoHandle(holder.portraitImage, UserUtil.getUserInfo(context).getAvatar(),
					0, 0, true);
			holder.nameText.setText(UserUtil.getUserNickname(context));
			// The creation time is shown as its raw number, without any date formatting.
			holder.timeText.setText("" + item.getCreate_time());
			
			if (item.getBlogDesc() != null) {
				if (item.getBlogDesc().getUserinfo() != null) {
					holder.dynamicTitle.setText(item.getBlogDesc().getUserinfo().getNickname());
				}
			}
			if (item.getBlogDesc() != null && item.getBlogDesc().getUserinfo() != null) {
				// Level 1 shows the yellow badge and level 2 the blue one, both set as the view
				// background; level 0 hides the badge.
				switch (item.getBlogDesc().getUserinfo().getLevel()) {
					case 0:
						holder.labelImage.setVisibility(View.GONE);
						break;
					case 1:
						holder.labelImage.setVisibility(View.VISIBLE);
						holder.labelImage.setBackgroundResource(R.drawable.vip_icon_yellow3);
						break;
					case 2:
						holder.labelImage.setVisibility(View.VISIBLE);
						holder.labelImage.setBackgroundResource(R.drawable.vip_icon_blue);
						break;
				}
			}
			if (item.getBlogDesc() != null) {
				holder.dynamicDescription.setText(item.getBlogDesc().getContent());
			}
		}
		return convertView;
	}
	
	class ZanViewHolder {
		private RoundedImageView dynamicImage;
		private ImageView portraitImage;
		private ImageView labelImage;
		private TextView nameText;
		private TextView timeText;
		private TextView remindText;
		private TextView dynamicTitle;
		private TextView dynamicDescription;
		private LinearLayout gameLabelsLayout;

		private ZanViewHolder() {}
	}

}
