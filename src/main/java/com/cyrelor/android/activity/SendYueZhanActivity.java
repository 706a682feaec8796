/*
 * Runs the screen for creating a "约战" match request. The user picks a start time, game, server,
 * rank, mode and an optional price, then either passes the draft on to YueAddPictureActivity or
 * saves it at once. initListener wires the clicks, registers with EventBus, shows the wait dialog
 * and starts loadDefaultData. That load fills defaultData, which gates the rank, server and price
 * pickers and supplies the image list. The picks are kept in fields that the menu actions read. A
 * successful save opens YuezhanOneToOneActivity and closes this screen, and a FlagHolder2 event
 * whose getSelected() is true closes it too.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.GameBean;
import com.cyrelor.android.bean.GameRank;
import com.cyrelor.android.bean.GameServer;
import com.cyrelor.android.bean.YuezhanBean;
import com.cyrelor.android.bean.YuezhanDefaultBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity2;
import unnamed.FlagHolder2;
import unnamed.GameApi;
import unnamed.GameCallback;
import rx.schedulers.Schedulers;
import unnamed.LoadingDialogDismissListener;
import com.cyrelor.android.util.TLog;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.RankPickListener;
import unnamed.StringCallback2;
import rx.Subscription;
import unnamed.ResponseSubscriber;
import unnamed.ServerPickListener;
import unnamed.TimePickListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SendYueZhanActivity extends
BaseActivity2 {
	private TextView timeView,gameView,serverView,rankView,priceView;
	private View pricePickerView,luckView;
	private int gameId=1;//默认为英雄联盟
	/**
	 * Stays 0 until the user picks a server, and is sent as 0 if they never do; rankId works the
	 * same way.
	 */
	private int serverId=0;
	private int rankId=0;
	private int pattern=1;//1-一对一,0-五排
	private int startPrize=0;//是否参与抽奖
	private String price="0";//悬赏金额,0-没有悬赏
	private String notice="";
	private String remark="";
	/**
	 * Stays 0 until a time is picked; both menu actions stop with a toast while it is 0.
	 */
	private long startTime;
	private TextView oneToOneView,fivePlayView;
	/**
	 * Null until the default load parses, and reset to null if parsing throws; the rank, server
	 * and price clicks do nothing while it is null.
	 */
	private YuezhanDefaultBean defaultData;
	/**
	 * Holds only the save request from createYuezhan. The default-data load started in initListener
	 * is not stored here.
	 */
	private Subscription subscription;
	/**
	 * Cancelled in onDestroy so a late response does not touch views of a destroyed screen.
	 */
	private Subscription defaultSubscription;
	private NetDialogUtil netDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_send_yuezhan;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	public void initView() {
		setTitle("创建约战");


	}

	@Override
	public void initListener() {
		// Paired with the unregister in onDestroy; needed for onEventMainThread to receive
		// FlagHolder2 events.
		EventBus.getDefault().register(this);
		View timeItem=findViewById(R.id.send_yuezhan_time);
		View gameItem=findViewById(R.id.send_yuezhan_game);
		View rankItem=findViewById(R.id.send_yuezhan_rank);
		View serverItem=findViewById(R.id.send_yuezhan_server);
		pricePickerView=findViewById(R.id.send_yuezhan_price);
		luckView=findViewById(R.id.send_yuezhan_luck);
		timeView=(TextView) findViewById(R.id.yuezhan_time);
		gameView=(TextView) findViewById(R.id.yuezhan_game);
		serverView=(TextView) findViewById(R.id.yuezhan_server);
		rankView=(TextView) findViewById(R.id.yuezhan_rank);
		priceView=(TextView) findViewById(R.id.yuezhan_price);
		timeItem.setOnClickListener(this);
		gameItem.setOnClickListener(this);
		rankItem.setOnClickListener(this);
		serverItem.setOnClickListener(this);
		pricePickerView.setOnClickListener(this);

		oneToOneView=(TextView) findViewById(R.id.one_to_one);
		fivePlayView=(TextView) findViewById(R.id.five_play);
		oneToOneView.setOnClickListener(this);
		fivePlayView.setOnClickListener(this);
		netDialog = new NetDialogUtil(this);
		// Hidden again by the default load's success or error handler.
		netDialog.showWaitDialog();
		netDialog.setDismissListener(new LoadingDialogDismissListener() {
			@Override
			public void onDismiss() {
				if(subscription!=null){
					subscription.unsubscribe();
				}

			}
		});
		loadDefaultData();
	}
	//加载创建约战的默认数据
	private void loadDefaultData() {
		// The request runs on the io scheduler and the result is observed on the main thread, so
		// handleResult may change view visibility directly.
		defaultSubscription = GameApi.createGame(UserUtil.getUserUid(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber(this){

					@Override
					public void onSuccess(Object o) {
						handleResult((String)o);
					}

					// A checkPrize of 1 hides the luck row, and a checkPrice of 1 shows the price
					// picker. The dialog is hidden even when parsing failed and defaultData is
					// null.
					public void handleResult(String json){
						TLog.debug("创建约战下发默认数据++===" + json);
						parseDefaultData(json);
						if(defaultData!=null){
							if(defaultData.getCheckPrize()==1){
								luckView.setVisibility(View.GONE);
							}
							if(defaultData.getCheckPrice()==1){
								pricePickerView.setVisibility(View.VISIBLE);
							}
						}
						netDialog.hideWaitDialog();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						netDialog.hideWaitDialog();
					}
				});



	}
	//解析默认数据
	private void parseDefaultData(String paramString){
		try {
			// Created before parsing so the setters have a target; the catch replaces a
			// half-filled object with null.
			defaultData = new YuezhanDefaultBean();
			Gson gson=new Gson();
			JSONObject jsonObject=new JSONObject(paramString);
			int checkPrize=jsonObject.getInt("checkPrize");
			int checkPrice=jsonObject.getInt("checkPrice");
			int topPrice=jsonObject.getInt("topPrice");
			defaultData.setCheckPrize(checkPrize);
			defaultData.setCheckPrice(checkPrice);
			defaultData.setTopPrice(topPrice);
			String gameData=jsonObject.getJSONArray("game").toString();
			List<GameBean> games=new ArrayList<>();
			Type gamelist = new TypeToken<ArrayList<GameBean>>(){}.getType();
			if(StringUtil.notEmpty(gameData)) {
				games = gson.fromJson(gameData, gamelist);
				defaultData.setGame(games);
			}
			Map<Integer,List<GameServer>> servers=new HashMap<>();
			Map<Integer,List<GameRank>> ranks=new HashMap<>(); 
			// gamedesc is fetched as text and parsed again, so it may arrive either as a nested
			// object or as a JSON string holding one.
			JSONObject gamedesc=new JSONObject(jsonObject.getString("gamedesc"));
			// Each game's id is turned into its decimal key, e.g. game_id 1 looks up "1". Its
			// server and rank lists are then stored in the maps under that id.
			for(GameBean item:games){
				String gameItem=gamedesc.getString(item.getGame_id()+"");
				JSONObject gameData1=new JSONObject(gameItem);
				String serversJson=gameData1.getJSONArray("server").toString();
				Type serverlist = new TypeToken<ArrayList<GameServer>>(){}.getType();
				List<GameServer> serverList = new ArrayList<>();
				if(StringUtil.notEmpty(serversJson)) {
					serverList = gson.fromJson(serversJson, serverlist);
					servers.put(item.getGame_id(), serverList);
				}
				String rankJson=gameData1.getJSONArray("rank").toString();
				Type ranklist = new TypeToken<ArrayList<GameRank>>(){}.getType();
				List<GameRank> rankList = new ArrayList<>();
				if(StringUtil.notEmpty(rankJson)) {
					rankList = gson.fromJson(rankJson, ranklist);
					ranks.put(item.getGame_id(), rankList);
				}
			}
			defaultData.setServers(servers);
			defaultData.setRanks(ranks);
			// The image URLs end up in the "imgs" extra of the next-step intent.
			String imgData=jsonObject.getJSONArray("img").toString();
			Type imgList = new TypeToken<ArrayList<String>>(){}.getType();
			List<String> imgs = new ArrayList<>();
			if(StringUtil.notEmpty(imgData)) {
				imgs = gson.fromJson(imgData, imgList);
				defaultData.setImgs(imgs);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			defaultData=null;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The callback only stores the chosen time; startTime is what later validation and the
		// request use.
		case R.id.send_yuezhan_time:
			PickerViewUtil.showTimeView(this, timeView, new TimePickListener(){

				@Override
				public void onTimeSelected(long time) {
					startTime=time;
				}
				
			},false);
		
			break;
		case R.id.send_yuezhan_game:
			// The picker offers only this one entry, built here with id 1 and name 英雄联盟, not the
			// games from defaultData.
			List<GameBean> games=new ArrayList<GameBean>();
			GameBean gamebean=new GameBean();
			gamebean.setGame_name("英雄联盟");
			gamebean.setGame_id(1);
			games.add(gamebean);
			PickerViewUtil.showGameView(this, games, new GameCallback(){

				@Override
				public void accept(GameBean game) {
					gameId=game.getGame_id();
					gameView.setText(game.getGame_name());
				}
				
			});
			break;
		case R.id.send_yuezhan_rank:
			if(defaultData!=null)
			{
				// The rank list comes from key 1 of defaultData's map whatever gameId holds; the
				// server picker below does the same.
				PickerViewUtil.showRankView(this, defaultData.getRanks().get(1), new RankPickListener(){

					@Override
					public void onRankPicked(GameRank rank) {
						rankId=rank.getRid();
						rankView.setText(rank.getRankname());
					}
					
				});         
			}
			break;
		case R.id.send_yuezhan_server:
			if(defaultData!=null)
			{
				PickerViewUtil.showServerView(this, defaultData.getServers().get(1), new ServerPickListener(){

					@Override
					public void onServerSelected(GameServer server) {
						serverId=server.getSid();
						serverView.setText(server.getServername());
					}
					
				});
			}
			
			break;
		case R.id.one_to_one:
			// Sets the mode to 1 (one-to-one). The two buttons swap text colour and background so
			// the chosen one shows blue; the five_play case mirrors this with pattern 0.
			pattern=1;
			oneToOneView.setTextColor(getResources().getColor(R.color.white_ffffff));
			oneToOneView.setBackgroundResource(R.drawable.model_blue_bg);
			fivePlayView.setTextColor(getResources().getColor(R.color.gray_999CAA));
			fivePlayView.setBackgroundResource(R.drawable.model_white_bg);
			break;
		case R.id.five_play:
			pattern=0;
			fivePlayView.setTextColor(getResources().getColor(R.color.white_ffffff));
			fivePlayView.setBackgroundResource(R.drawable.model_blue_bg);
			oneToOneView.setTextColor(getResources().getColor(R.color.gray_999CAA));
			oneToOneView.setBackgroundResource(R.drawable.model_white_bg);
			break;
		case R.id.send_yuezhan_price:
			if(defaultData!=null){
				// topPrice from the defaults bounds the picker. The chosen string is stored as it
				// is and shown with a ¥ prefix.
				PickerViewUtil.showPrice(this,defaultData.getTopPrice() , new StringCallback2(){
	
					@Override
					public void accept(String pri) {
						price=pri; 
						priceView.setText("¥"+price);
					}
					
				});
			}
			break;
		}
	}
	//添加右上角完成Action
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Users of level 1 get menu_add_yuezhan; all others get menu_my_introduction.
			MenuInflater inflater = getMenuInflater();
			
			if(UserUtil.getUserInfo(this).getLevel()==1){
				inflater.inflate(R.menu.menu_add_yuezhan, menu);
			}else{
				inflater.inflate(R.menu.menu_my_introduction, menu);
			
			}
			return super.onCreateOptionsMenu(menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.action_next:
				
				if(startTime==0)
				{
					Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
					return true;
				}
				// Copies the current picks into the bean and passes it, with the image list, to
				// the picture step instead of saving here.
				YuezhanBean yuezhan=new YuezhanBean();
				yuezhan.setStart_time(startTime);
				yuezhan.setGame_id(gameId);
				yuezhan.setServer_id(serverId);
				yuezhan.setRank_id(rankId);
				yuezhan.setPattern(pattern);
				yuezhan.setPrice(price);
				yuezhan.setStart_prize(startPrize);
				
				Intent intent=new Intent(SendYueZhanActivity.this,YueAddPictureActivity.class);
				intent.putExtra("yuezhan", yuezhan);
				// When defaults failed to load, an empty list is sent so the extra is never null.
				intent.putStringArrayListExtra("imgs",defaultData!=null?(ArrayList<String>) defaultData.getImgs():new ArrayList<String>());
				startActivity(intent);
				
				return true;

			case R.id.action_finish:
				
				if(startTime==0)
				{
					Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
					return true;
				}
				// The dialog is hidden on success or error. Dismissing it cancels the save through
				// the listener set in initListener.
				netDialog.showWaitDialog();
				createYuezhan();
				
				
				return true;

			default:
				break;
		   }
		   return super.onOptionsItemSelected(item);
		}

	//完成约战创建
	private void createYuezhan() {
		// Sends every pick plus notice and remark, both still empty strings here. The subscription
		// is kept so the dialog's dismiss listener can cancel it.
		subscription = GameApi.saveGame(UserUtil.getUserUid(this),startTime, gameId, serverId, rankId, pattern, startPrize, price, notice, remark)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber(this,true,"yuezhan"){

					@Override
					public void onSuccess(Object o) {
						handleResult((String)o);
					}

					// Hides the dialog and toasts success. The detail screen opens only when
					// game_unique_id is non-empty, but this screen finishes in every case, even if
					// that key is missing.
					public void handleResult(String json){
						TLog.debug("===sendYuezhan===" + json);
						netDialog.hideWaitDialog();
						Toast.makeText(SendYueZhanActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
						try {
							JSONObject jsonObject=new JSONObject(json);
							String gid=jsonObject.getString("game_unique_id");
							if(StringUtil.notEmpty(gid)){
								Intent intent=new Intent(SendYueZhanActivity.this,YuezhanOneToOneActivity.class);
								intent.putExtra("battle_id", gid);
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						SendYueZhanActivity.this.finish();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						netDialog.hideWaitDialog();
						Toast.makeText(SendYueZhanActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FlagHolder2 holder) {
		if(holder.getSelected()){
			finish();
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Unregisters before the default load is cancelled, so no further events reach this
		// finished screen.
		EventBus.getDefault().unregister(this);
		if(defaultSubscription!=null){
			defaultSubscription.unsubscribe();
		}

	}
}
