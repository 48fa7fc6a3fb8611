/*
 * Builds REST-style URLs against one fixed server and PHP endpoint, then hands each request to a
 * ServerkitsHttp helper along with a FindCallback. Filter calls append encoded parameters to q,
 * while order, limit and offset each build their own fragment, and put fills a separate body.
 * Every fragment keeps growing across calls, so a reused instance still carries its earlier
 * parameters. put must run before insert, add, remove or update, because they send nothing while
 * the body is still empty.
 */
package com.velromex.minecraft.skins.velromex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.velromex.minecraft.skins.velromex.http.ServerkitsHttp;
import com.velromex.minecraft.skins.velromex.http.ServerkitsHttp2;
import com.velromex.minecraft.skins.velromex.http.ServerkitsHttp3;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ServerkitsQuery {

  private static final String server = "https://skinserver.example/";
  private String className = "";

  private String q = "";
  private String order = "";
  private String limit = "";
  private String offset = "";
  private String dataInsert = "";

  public ServerkitsQuery(String className) {
    // The constructor appends .php, so new ServerkitsQuery("skins") targets server + "skins.php".
    this.className = className + ".php";
  }

  public void order(String col, String direction){
    // col and direction are not URL-encoded; %20 is an encoded space, so order("date","desc")
    // appends &order=date%20desc.
    this.order += "&order="+col+"%20"+direction;
  }

  public void eq(String col, String data) {
    // Equality is sent as a bare col=value pair, unlike the other operators, which use the
    // q[col][$op] form.
    this.q += "&"+col+"="+ this.encode(data);
  }

  public void like(String col, String data) {
    // The value is URL-encoded but not regex-escaped; for example, like("name","a b") appends
    // &q[name][$regex]=a+b.
    this.q += "&q["+col+"][$regex]="+ this.encode(data);
  }

  public void ne(String col, String data) {
    this.q += "&q["+col+"][$ne]="+ this.encode(data);
  }

  public void in(String col, String data) {
    // The value is sent as one encoded string, so any list separator must already be inside data.
    this.q += "&q["+col+"][$in]="+ this.encode(data);
  }

  public void nin(String col, String data) {
    this.q += "&q["+col+"][$nin]="+ this.encode(data);
  }

  public void gt(String col, String data) {
    this.q += "&q["+col+"][$gt]="+ this.encode(data);
  }

  public void gte(String col, String data) {
    this.q += "&q["+col+"][$gte]="+ this.encode(data);
  }

  public void lt(String col, String data) {
    this.q += "&q["+col+"][$lt]="+ this.encode(data);
  }

  public void lte(String col, String data) {
    this.q += "&q["+col+"][$lte]="+ this.encode(data);
  }

  public void limit(int num) {
    // Like the other builders, this uses +=, so calling limit twice leaves two limit parameters in
    // the URL.
    this.limit += "&limit="+num;
  }

  public void offset(int num) {
    this.offset += "&offset="+num;
  }

  public void put(String col, String value) {
    // Fields accumulate into a form-style body: put("name","a b") followed by put("coin",5) gives
    // &name=a+b&coin=5, with a leading &.
    this.dataInsert += "&"+col+"="+ this.encode(value);
  }

  public void put(String col, int value) {
    // Digits need no encoding, so the int is appended as is.
    this.dataInsert += "&"+col+"="+value;
  }

  public void find( com.velromex.minecraft.skins.velromex.FindCallback callbacks)
  {
    // Fragments are joined in the order q, order, limit, offset; q starts with &, giving URLs like
    // ...skins.php?&name=x&limit=10.
    String url = ServerkitsQuery.server+this.className+"?"+this.q+this.order+this.limit+this.offset;
    Log.d("urlrl",ServerkitsQuery.server+this.className+"?"+this.q+this.order+this.limit+this.offset);
    new ServerkitsHttp(url, callbacks,"GET","");
  }

  public void find(String idrow,  com.velromex.minecraft.skins.velromex.FindCallback callbacks)
  {
    // Fetches one row by putting its id in the path; filters, order and paging set on this
    // instance are not sent.
    String url = ServerkitsQuery.server+this.className+"/"+idrow;
    new ServerkitsHttp(url, callbacks,"GET","");
  }

  public void count(FindCallback callbacks) {
    // Only q is appended here, so order, limit and offset are dropped from a count request.
    String url = ServerkitsQuery.server+this.className+"/count?"+this.q;
    new ServerkitsHttp3(url, callbacks,"GET","");
  }

  public void insert(FindCallback callbacks){
    if(this.dataInsert != "") {
      // Sends the accumulated put body as a POST to the endpoint root.
      String url = ServerkitsQuery.server+this.className;
      new ServerkitsHttp(url, callbacks,"POST",this.dataInsert);
    }
  }

  public void add(String idrow, FindCallback callbacks){
    if(this.dataInsert != "") {
      // The id is a path segment followed by /add; remove builds the same request but ends with
      // /subtract.
      String url = ServerkitsQuery.server+this.className+"/"+idrow+"/add";
      new ServerkitsHttp(url, callbacks,"POST",this.dataInsert);
    }
  }

  public void remove(String idrow, FindCallback callbacks){
    if(this.dataInsert != "") {
      String url = ServerkitsQuery.server+this.className+"/"+idrow+"/subtract";
      new ServerkitsHttp(url, callbacks,"POST",this.dataInsert);
    }
  }

  public void update(String idrow, FindCallback callbacks) {
    if(this.dataInsert != "") {
      // Sends a PUT to the row's path with the same body that insert would POST.
      String url = ServerkitsQuery.server+this.className+"/"+idrow;
      new ServerkitsHttp(url, callbacks,"PUT",this.dataInsert);
    }
  }

  public void delete(String idrow){
    String url = ServerkitsQuery.server+this.className+"/"+idrow;
    // ServerkitsHttp2 takes no callback, so the caller gets no result; deletecallback sends the
    // same DELETE with a callback.
    new ServerkitsHttp2(url, "DELETE");
  }

  public void deletecallback(String idrow, com.velromex.minecraft.skins.velromex.FindCallback callbacks){
    String url = ServerkitsQuery.server+this.className+"/"+idrow;
    new ServerkitsHttp(url, callbacks,"DELETE","");
  }

  private String encode(String value) {
    String vl = null;
    try {
      // UTF-8 form encoding turns a space into + and & into %26, so a value cannot split into
      // extra parameters.
      vl = URLEncoder.encode(value,"UTF-8");
    }catch (UnsupportedEncodingException uee) {
      uee.printStackTrace();
    }
    return vl;
  }

  private boolean IsBase64Encoded(String value) {
    // The result depends only on whether decoding throws: an exception gives false, and anything
    // else gives true.
    boolean ret = true;
    try
    {
      byte[] decodedString = Base64.decode(value, Base64.DEFAULT);
      Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
      return ret;
    }
    catch (Exception e)
    {
      return !ret;
    }
  }
}
