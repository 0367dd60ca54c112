/*
 * Holds one gift entry. SetMember sets the gift index, item index, item count and message
 * together, and SetGiftCNT sets the gift count on its own. Every field starts at zero, or as an
 * empty message, and the getters return the fields unchanged.
 */
package com.belrefen.loveserver;

public class Form_Gift_List
{
	private int _GiftIDX = 0;	
	private short _ItemIDX = 0;
	private short _ItemCNT = 0;
	private String _Message = "";
	private int _GiftCNT = 0;
	
	public Form_Gift_List()
	{
		_GiftIDX = 0;	
		_ItemIDX = 0;
		_ItemCNT = 0;
		_Message = "";
	    _GiftCNT = 0;
	}
	
	public void SetMember(int _GIDX,short _IDX,short _CNT,String _msg)
	{
		
		_GiftIDX = _GIDX;	 
		_ItemIDX = _IDX;
		_ItemCNT = _CNT;
		_Message = _msg;
	}
	
	public void SetGiftCNT(int _GCNT)
	{
		_GiftCNT = _GCNT;
	}
	
	public int GetGiftIDX()
	{
		return this._GiftIDX;		
	}
	
	public short GetItemIDX()
	{
		return this._ItemIDX;		
	}
	
	public short GetItemCNT()
	{
		return this._ItemCNT;		
	}
	
	public String GetMessage()
	{
		return this._Message;		
	}
	
	public int GetGiftCNT()
	{
		return this._GiftCNT;		
	}
}
