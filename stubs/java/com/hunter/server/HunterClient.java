/*
 * STAND-IN: the game server's client library, with an in-process stand-in server.
 * The real client and the game server cannot be had here. The server's state is static, so every
 * client talks to the same one; it prints each request it serves as one line on standard output.
 * System properties: hunter.gifts names a gift file (lines "giftIdx itemIdx itemCnt message"),
 * hunter.version the latest client version (unset: the client's own is the latest).
 */
package com.hunter.server;

import com.belrefen.loveserver.Form_Gift_List;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HunterClient {
	// the stand-in server
	private static volatile boolean bConnected = false;
	private static Set<String> registered = Collections.synchronizedSet(new HashSet<String>());
	private static Set<Integer> received = Collections.synchronizedSet(new HashSet<Integer>());
	private static Map<String, byte[]> userData = Collections.synchronizedMap(new HashMap<String, byte[]>());
	private static long lastBuyKey = 0;

	// the client
	private String strIP, strPhone, strModel, strKey, strDownURL = "";
	private short sPort, sMarket, sCode = 0;
	private byte bTelecom;
	private int iRegiCode = 0, iDmy = 0;
	private long lDmy = 0;
	private String strDmy = "";
	private byte[] byteDmy = new byte[0];
	private ArrayList<Form_Gift_List> giftList = new ArrayList<Form_Gift_List>();

	public void Init(String ip, short port, String phone, short market, byte telecom, String model, String key) {
		strIP = ip; sPort = port; strPhone = phone; sMarket = market; bTelecom = telecom; strModel = model; strKey = key;
	}

	private boolean serve(String request, short code, boolean ok) {
		System.out.println("[hunter " + strIP + ":" + sPort + "] " + strPhone + " " + request + " -> " + (ok ? "ok" : "fail") + " code " + code);
		sCode = code;
		return ok;
	}

	public boolean RequestLogin() {
		bConnected = true;
		return serve("login market " + sMarket + " telecom " + bTelecom + " model " + strModel + " key " + strKey, (short) 1, true);
	}

	public boolean RequestLogout() {
		bConnected = false;
		return serve("logout", (short) 1, true);
	}

	public void Close() {
		bConnected = false;
		serve("close", (short) 1, true);
	}

	public boolean RequestPing() {
		return serve("ping", (short) (bConnected ? 1 : 0), bConnected);
	}

	/** Code 1 for a new phone number, 2 for a known one, 3 when not logged in. */
	public boolean RequestUserRegister() {
		iRegiCode = !bConnected ? 3 : registered.add(strPhone) ? 1 : 2;
		return serve("register", (short) iRegiCode, iRegiCode != 3);
	}

	/** Unreceived gifts from the gift file: the asked page goes to GetGiftList() and GetMyStrDmy(). */
	public boolean RequestPresentList(int page, int size) {
		ArrayList<Form_Gift_List> all = readGifts();
		giftList = new ArrayList<Form_Gift_List>();
		strDmy = String.valueOf(all.size());
		for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
			Form_Gift_List gift = all.get(i);
			gift.SetGiftCNT(all.size());
			giftList.add(gift);
			strDmy += " " + gift.GetGiftIDX() + " " + gift.GetItemIDX() + " " + gift.GetItemCNT();
		}
		return serve("present list page " + page + " size " + size + ": " + strDmy, (short) 1, true);
	}

	/** Marks a present gift received and gives its item index in GetMyIntDmy(). */
	public boolean RequestPresentRecv(int giftIdx) {
		for (Form_Gift_List gift : readGifts()) {
			if (gift.GetGiftIDX() == giftIdx) {
				received.add(giftIdx);
				iDmy = gift.GetItemIDX();
				return serve("present recv " + giftIdx + " item " + iDmy, (short) 1, true);
			}
		}
		return serve("present recv " + giftIdx + " (none)", (short) 0, false);
	}

	private static ArrayList<Form_Gift_List> readGifts() {
		ArrayList<Form_Gift_List> gifts = new ArrayList<Form_Gift_List>();
		String path = System.getProperty("hunter.gifts");
		if (path == null) {
			return gifts;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				for (String line; (line = reader.readLine()) != null; ) {
					String[] part = line.trim().split("\\s+", 4);
					if (part.length < 3 || received.contains(Integer.valueOf(part[0]))) {
						continue;
					}
					Form_Gift_List gift = new Form_Gift_List();
					gift.SetMember(Integer.parseInt(part[0]), Short.parseShort(part[1]), Short.parseShort(part[2]), part.length > 3 ? part[3] : "");
					gifts.add(gift);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// no file, no gifts
		}
		return gifts;
	}

	public boolean RequestUserDataSave(byte[] data) {
		userData.put(strPhone, data.clone());
		return serve("user data save " + data.length + " bytes", (short) 1, true);
	}

	/** Gives the bytes saved for this phone number in GetMyByteDmy(); code 0 when none were. */
	public boolean RequestUserDataLoad() {
		byte[] data = userData.get(strPhone);
		byteDmy = data == null ? new byte[0] : data.clone();
		iDmy = byteDmy.length;
		return serve("user data load " + iDmy + " bytes", (short) (data == null ? 0 : 1), data != null);
	}

	public boolean RequestItemBuyLog(short itemCode, short itemCount, long buyKey, String log) {
		return serve("item buy log " + itemCode + " x" + itemCount + " key " + buyKey + " " + log, (short) 1, true);
	}

	public boolean RequestItemBuyKey() {
		synchronized (HunterClient.class) {
			lDmy = ++lastBuyKey;
		}
		return serve("item buy key " + lDmy, (short) 1, true);
	}

	/** Code 0 when the version is the latest, else 3 and GetDownURL() says where to get it. */
	public boolean RequestVersionCheck(String market, String version) {
		String latest = System.getProperty("hunter.version", version);
		boolean bLatest = latest.equals(version);
		strDownURL = bLatest ? "" : "http://" + strIP + ":" + sPort + "/download?market=" + market + "&version=" + latest;
		return serve("version check " + version + " (latest " + latest + ")", (short) (bLatest ? 0 : 3), true);
	}

	public short GetMyShortCode() { return sCode; }
	public int GetCode() { return sCode; }
	public int getUserRegiCode() { return iRegiCode; }
	public String GetMyStrDmy() { return strDmy; }
	public int GetMyIntDmy() { return iDmy; }
	public long GetMyLongDmy() { return lDmy; }
	public byte[] GetMyByteDmy() { return byteDmy; }
	public ArrayList<Form_Gift_List> GetGiftList() { return giftList; }
	public String GetDownURL() { return strDownURL; }
}
