/*
 * Supplies item_my_publish rows, each with a delete button and up to three comment slots. The row
 * count is fixed at 10 and getItem and getItemId carry no data, so each row is shaped purely by
 * its position. setCommentVisibility hides the comment block at position 0 and shows one, two or
 * three slots at positions 1, 2, and 3 or later. A tap on delete reports the row position to the
 * DeleteListener given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrelor.android.R;
import com.cyrelor.android.widget.HeadPortraitLayout;

import java.util.ArrayList;
import java.util.List;

public class PublishAdapter extends BaseAdapter{

	private Context context;
	private DeleteListener listener;
	private List<String> imageUrls;
	
	public PublishAdapter(Context context, DeleteListener listener) {
		this.context = context;
		this.listener = listener;
		
		imageUrls = new ArrayList<String>();
		for (int i=0; i<7; i++) {
			imageUrls.add("http://image.tianjimedia.com/uploadImages/2015/129/56/J63MI042Z4P8.jpg");
		}
	}
	
	@Override
	public int getCount() {
		// The count is a constant 10, so the list always has ten rows.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		// No data object is exposed, so callers must identify rows by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PublishViewHolder holder = null;
		if (convertView == null) {
			holder = new PublishViewHolder();
			convertView = View.inflate(context, R.layout.item_my_publish, null);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
			holder.commentLayout = convertView.findViewById(R.id.layout_comment);
			holder.commentOneLayout = convertView.findViewById(R.id.layout_comment_one);
			holder.commentTwoLayout = convertView.findViewById(R.id.layout_comment_two);
			holder.commentThreeLayout = convertView.findViewById(R.id.layout_comment_three);
			holder.headsLayout = (HeadPortraitLayout) convertView.findViewById(R.id.layout_heads);
			convertView.setTag(holder);
		}
		
		holder = (PublishViewHolder) convertView.getTag();
		
		// The listener is attached again on each bind so that it reports this row's current
		// position, not the position from the view's earlier use.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDelete(position);
			}
		});
		
		setCommentVisibility(holder, position);
		return convertView;
	}
	
	private void setCommentVisibility(PublishViewHolder holder, int position) {
		// Each case sets every slot explicitly, because a recycled row keeps its old visibility.
		// For example, position 2 shows the block and slots one and two and hides slot three;
		// positions 3 and above show all three slots.
		switch (position) {
		case 0:
			holder.commentLayout.setVisibility(View.GONE);
			break;
		case 1:
			holder.commentLayout.setVisibility(View.VISIBLE);
			holder.commentOneLayout.setVisibility(View.VISIBLE);
			holder.commentTwoLayout.setVisibility(View.GONE);
			holder.commentThreeLayout.setVisibility(View.GONE);
			break;
		case 2:
			holder.commentLayout.setVisibility(View.VISIBLE);
			holder.commentOneLayout.setVisibility(View.VISIBLE);
			holder.commentTwoLayout.setVisibility(View.VISIBLE);
			holder.commentThreeLayout.setVisibility(View.GONE);
			break;
		case 3:
			holder.commentLayout.setVisibility(View.VISIBLE);
			holder.commentOneLayout.setVisibility(View.VISIBLE);
			holder.commentTwoLayout.setVisibility(View.VISIBLE);
			holder.commentThreeLayout.setVisibility(View.VISIBLE);
			break;
		default:
			holder.commentLayout.setVisibility(View.VISIBLE);
			holder.commentOneLayout.setVisibility(View.VISIBLE);
			holder.commentTwoLayout.setVisibility(View.VISIBLE);
			holder.commentThreeLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	class PublishViewHolder {
		private ImageView deleteButton;
		private View commentLayout;
		private View commentOneLayout;
		private View commentTwoLayout;
		private View commentThreeLayout;
		private HeadPortraitLayout headsLayout;

		private PublishViewHolder() {}
	}

}
