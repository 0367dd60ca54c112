package com.belrefen.service;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.ProjectDGGFreeDemonInApp.R;
import com.belrefen.loveserver.Form_Gift_List;
import com.mirivia.shared.SharedActivity;

import java.util.ArrayList;

/**
 * Dialog listing received gifts. The list arrives through setList, and the rows' accept buttons
 * report the chosen gift to app.
 */
public class GiftDialog extends Dialog {
	Context m_context = null;//부모 컨텍스트를 담을 컨텍스트
	SharedActivity app = null;
	ArrayList<Form_Gift_List> m_list = new ArrayList<Form_Gift_List>();
	OrderAdapter baseAdapter = null;//리스트어댑터
	Button CloseBtn;//나가기버튼
	Handler handler = new Handler();
	TextView RecvGiftCNT;

	public GiftDialog ( Context context,SharedActivity _app) {
		super(context);
		m_context = context;
		app = _app;
	}

	@Override
	protected void onStop() {
	}

	/**
	 * The views must exist before any Runnable posted by setList runs, because it writes to
	 * RecvGiftCNT and CloseBtn without a null check.
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gift);
		
		CloseBtn = (Button)findViewById(R.id.gift_btn_close);
		RecvGiftCNT = (TextView)findViewById(R.id.gift_txt_message);
		SetData();
	}
	//다이얼로그 정보 셋팅
	public void SetData(){
		// With an empty list no adapter is made and the ListView stays empty; a later call after
		// data arrives builds it.
		if(m_list.size() != 0 || baseAdapter != null){//m_list array에 데이터가 있으면
			// Built again whenever setList has brought another list object, since the adapter
			// keeps the object passed here.
			if(baseAdapter == null || baseAdapter.items != m_list){//어댑터가 없을 시 어댑터 생성후 listview에 붙이기
				ListView dialogListView = (ListView) findViewById(R.id.gift_listview);  
				baseAdapter = new OrderAdapter( m_context, R.layout.gift_item, m_list );
				dialogListView.setAdapter( baseAdapter );
				dialogListView.setItemsCanFocus(true);
			}
			baseAdapter.notifyDataSetChanged();// list view refresh
		}
	}
	//setlist 매소드
	public void setList(ArrayList<Form_Gift_List> _list){
		// The Handler belongs to the thread that built the dialog, so the UI update below runs
		// there even when setList is called from another thread.
		m_list = _list;//받아온 array list 데이터를 m_list 에 담기
		
		handler.post(new Runnable(){ 
			@Override 
			public void run() { 
				RecvGiftCNT.setText(m_list.size()+"개의 선물이 있습니다.");
				SetData();
				// Installed again on every setList; before the first call the close button has no
				// listener.
				CloseBtn.setOnClickListener(new Button.OnClickListener(){//list 창 나가기버튼 클릭 시
					public void onClick(View v) { 
						app.bGiftboxClick = false;
						GiftDialog.this.dismiss();//다이얼로그 나가기 
					} 
				});
			}
		});
	}
	//리스트 reset
	public void resetList(){
		// Clears the shared list in place without notifying the adapter, so rows change only on
		// the next SetData.
		if(m_list.size() > 0){//데이터값이 있으면
			m_list.clear();//초기화
		}
	}
	//listview items 장착 class adapter
	public class OrderAdapter extends ArrayAdapter<Form_Gift_List>{
		private Context m_Context2 = null;
		private ArrayList<Form_Gift_List> items = null;
		TextView RecvItemCNT,RecvItemName;
		public OrderAdapter ( Context context, int textViewResourceId, ArrayList<Form_Gift_List> _item) {
			super( context, textViewResourceId, _item );
			m_Context2 = context;
			items = _item;
		}

		/**
		 * Inflates a fresh row on every call and never reuses convertView.
		 */
		public View getView ( int position, View convertView, ViewGroup parent ) {
			Form_Gift_List gift = items.get( position );//position에 list정보를 담기
			LayoutInflater li = (LayoutInflater)m_Context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //xml inflater 얻기 
			View v = li.inflate(R.layout.gift_item, null);//setinner in xml list
			TextView RecvMsg = (TextView) v.findViewById(R.id.gift_item_txt_message);//받아온 메시지 택스트 view
			RecvMsg.setText(gift.GetMessage());//메시지 전달
			RecvItemName = (TextView) v.findViewById(R.id.gift_item_txt_name); //장착할 아이템 이름 text view
			RecvItemName.setText(GetItemName(gift.GetItemIDX()));//아이템이름 전달
			RecvItemCNT = (TextView) v.findViewById(R.id.gift_item_txt_cnt);//장착할 아이템 개수 text view
			RecvItemCNT.setText("수량 : "+gift.GetItemCNT());//아이템 개수 전달
			ImageView ItemIcon = (ImageView) v.findViewById(R.id.gift_item_img);
			ItemIcon.setImageDrawable(app.getResources().getDrawable(GetItemIcon(gift.GetItemIDX())));
			Button AcceptBtn = (Button) v.findViewById(R.id.gift_item_btn_ok);//아이템장착버튼
			AcceptBtn.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) { 
					app.bGiftboxClick = false;
					int giftidx = gift.GetGiftIDX();
					int itemidx = gift.GetItemIDX();
					int itemcnt = gift.GetItemCNT();//해당 아이템개수
					// Accepting one gift closes the whole dialog, so each opening claims at most
					// one gift.
					app.giftIDX(1,giftidx,itemidx,itemcnt);
					GiftDialog.this.dismiss();
				} 
			});
			return v;
		}
	}
	/**
	 * Never returns null; any index outside 500 to 516 gets the unknown item text.
	 */
	private String GetItemName(short _itemIDX){
		String temp = null;
		switch (_itemIDX) {
		case 500:
			temp = "1,000 골드";
			break;

		case 501:
			temp = "3,000 골드";
			break;

		case 502:
			temp = "10,000 골드";
			break;

		case 503:
			temp = "22,000 골드";
			break;

		case 504:
			temp = "50,000 골드";
			break;

		case 505:
			temp = "150,000 골드";
			break;

		case 506:
			temp = "레인저 캐릭터 잠금 해제";
			break;

		case 507:
			temp = "버서커 캐릭터 잠금 해제";
			break;

		case 508:
			temp = "네크로맨서 캐릭터 잠금 해제";
			break;

		case 509:
			temp = "잠겨있는 슬롯 잠금 해제";
			break;

		case 510:
			temp = "500,000 골드";
			break;

		case 511:
			temp = "영웅 모드";
			break;

		case 512:
			temp = "공격력 증가 아이템";
			break;

		case 513:
			temp = "체력 증가 아이템";
			break;

		case 514:
			temp = "무적 아이템";
			break;

		case 515:
			temp = "옵저버 아이템";
			break;

		case 516:
			temp = "부활 아이템";
			break;

		default:
			temp = "알 수 없는 아이템";
			break;
		}
		return temp;
	}
	/**
	 * Indexes 500 and 501 keep the starting g_i_01 icon; unknown indexes fall back to icon_def.
	 */
	private int GetItemIcon(short _itemIDX){
		int temp = R.drawable.g_i_01;
		switch (_itemIDX) {
		case 500: //1000 Gold
			break;

		case 501: //3000 gold
			break;

		case 502: //10000 Gold
			temp = R.drawable.g_i_02;
			break;

		case 503: //22000 Gold
			temp = R.drawable.g_i_02;
			break;

		case 504: //50000 Gold
			temp = R.drawable.g_i_02;
			break;

		case 505: //150000 Gold
			temp = R.drawable.g_i_02;
			break;

		case 506: //레인저 캐릭터 잠금
			temp = R.drawable.icon_def;
			break;

		case 507: //버서커 캐릭터 잠금
			temp = R.drawable.icon_def;
			break;

		case 508: //네크로맨서 캐릭터 잠금
			temp = R.drawable.icon_def;
			break;

		case 509: //잠긴 슬롯 잠금 해제
			temp = R.drawable.g_i_03;
			break;

		case 510: //500000 골드 
			temp = R.drawable.g_i_02;
			break;

		case 511: //영웅 모드 
			temp = R.drawable.g_i_09;
			break;

		case 512:
			temp = R.drawable.g_i_04;
			break;

		case 513:
			temp = R.drawable.g_i_05;
			break;

		case 514:
			temp = R.drawable.g_i_06;
			break;

		case 515:
			temp = R.drawable.g_i_08;
			break;

		case 516:
			temp = R.drawable.g_i_07;
			break;

		default:
			temp = R.drawable.icon_def;
			break;
		}
		return temp;
	}
}
