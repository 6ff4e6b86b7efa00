/*
 * Static helpers for connectivity checks, signed authorization headers and date handling.
 * createAuthorizationHeader takes the current Unix time in seconds and formats it with the access
 * key. It then appends the stored user token when one exists, and adds an HMAC-SHA1 signature from
 * getSignature over the same timestamp and token. The token is read separately from the user
 * preferences held by the ApiManager singleton in each step. getAge and formatStringToDate parse
 * day/month/year strings on their own.
 */
package com.api.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.api.dao.ApiManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class NetworkUtils {

    private NetworkUtils() {
    }
    /**
     * %s takes the access key and %d the timestamp in seconds, giving for example tm="1400000000".
     */
    private static final String HEADER_STRING = "SPR k=\"%s\",tm=\"%d\"";

    /**
     * To check for network connectivity
     *
     * @return True if device is connected to network; False otherwise
     */
    public static boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; when there is no active network the
        // method returns false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }



    /**
     * Builds the authorization header carrying the HMAC-SHA1 signature
     *
     * @throws UnsupportedEncodingException
     */

    public static String createAuthorizationHeader() throws InvalidKeyException,
            NoSuchAlgorithmException, UnsupportedEncodingException {

        // The same seconds value goes into both the tm field and the signed message.
        long signatureTimeStamp = System.currentTimeMillis() / 1000;
        String authorizationHeaderString = String
                .format(HEADER_STRING, NetworkConstant.ACCESS_KEY,
                        signatureTimeStamp);

        // The t field is appended only for a non-empty token, so a user without a stored token
        // gets a header without it.
        if(!TextUtils.isEmpty(ApiManager.getInstance().getUserPrefSharedPreference().getString(NetworkConstant.USER_TOKEN_KEY, "")))
            authorizationHeaderString = authorizationHeaderString + ",t=\"" + ApiManager.getInstance().getUserPrefSharedPreference().getString(NetworkConstant.USER_TOKEN_KEY, "") + "\"";

        // Final shape: SPR k="…",tm="…"[,t="…"],s="…",v="1". The trim() removes the trailing
        // newline that the Base64 encoder adds because NO_WRAP is not set.
        authorizationHeaderString = authorizationHeaderString + ",s=\"" + getSignature(signatureTimeStamp).trim() + "\",v=\"1\"";

        return authorizationHeaderString;

    }


    private static String getSignature(long signatureTimeStamp)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException {

        SecretKeySpec key = new SecretKeySpec(NetworkConstant.SECRET_KEY.getBytes("UTF-8"), "HmacSHA1");

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(key);

        // The signed message is the secret key, then the timestamp digits, then the token (empty
        // when absent), joined with no separators.
        String message = NetworkConstant.SECRET_KEY + signatureTimeStamp + ApiManager.getInstance().getUserPrefSharedPreference().getString(NetworkConstant.USER_TOKEN_KEY, "");
        byte[] rawHmac = mac.doFinal(message.getBytes("UTF-8"));


        // URL-safe Base64 without padding; the 20-byte SHA1 digest becomes 27 characters plus a
        // newline.
        return new String(Base64.encode(rawHmac, Base64.URL_SAFE | Base64.NO_PADDING));

    }

    public static int getAge(String dayString, String monthString, String yearString) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar dob = java.util.Calendar.getInstance();

        // Inputs 7, 3 and 1990 become "7/3/1990". The default lenient parser accepts single digits
        // against the dd/MM/yyyy pattern.
        String fordob =dayString+"/"+monthString+"/"+yearString;
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date convertedDate = null;
        int age=0;
        try {
             convertedDate = format.parse(fordob);
            dob.setTime(convertedDate);

            // A birth date in the future returns 0; unparseable input also ends with 0 through the
            // catch.
            if (dob.after(today)) {
                return age;
            }

            int year1 = today.get(java.util.Calendar.YEAR);
            int year2 = dob.get(java.util.Calendar.YEAR);
            // The age is the year difference, minus one if this year's birthday is still ahead.
            // Example: born on day 15 of month 5 and checked on day 10 of month 5, 34 years later,
            // gives 34 - 1 = 33.
            age = year1 - year2;

            int month1 = today.get(java.util.Calendar.MONTH);
            int month2 = dob.get(java.util.Calendar.MONTH);
            if (month2 > month1) {
                age--;
            } else if (month1 == month2) {
                int day1 = today.get(java.util.Calendar.DAY_OF_MONTH);
                int day2 = dob.get(java.util.Calendar.DAY_OF_MONTH);
                if (day2 > day1) {
                    age--;
                }
            }
        } catch (ParseException e) {
            android.util.Log.e(NetworkUtils.class.getName(), e.getMessage());
        }
        return age;
    }

    public static Date formatStringToDate(String dateInString) {

        // Returns null when the string does not parse as dd/MM/yyyy, after printing the stack
        // trace.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
             date = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

}
