/*
 * Encrypts strings with AES and carries the ciphertext as uppercase hex, using one key kept in a
 * static field that every call shares. initKey fills that key from a private preferences file,
 * creating and saving a random 16-character alphanumeric key the first time, so it has to run
 * before encrypt or decrypt. encrypt goes string bytes to aesEncrypt to bytesToHex, and decrypt
 * reverses this through hexToBytes, aesDecrypt and new String, with both sides using the platform
 * default charset.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher{

    /**
     * Replaced by initKey; encrypt and decrypt use whatever value it last set.
     */
    private static byte [] key = new byte[0] ;

    private static void appendHexByte(StringBuffer buff, byte b)
    {

        // Writes the high nibble, then the low one, as hex digits; for (byte) 0xA7, (b >> 4) & 0xf
        // is 10, giving 'A', and b & 0xf is 7, giving '7'. The mask also drops the sign bits that
        // >> copies in for negative bytes.
        buff.append("0123456789ABCDEF".charAt((b >> 4) & 0xf)).append("0123456789ABCDEF".charAt(b & 0xf));

    }
    public static String decrypt(String input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] encrypted = hexToBytes( input );

        byte [] result = aesDecrypt( encrypted ) ;

        return new String( result ) ;

    }
    private static byte [] aesDecrypt( byte [] encrypted ) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKey secretKey = new SecretKeySpec(key, "AES") ;

        Cipher cipher = Cipher.getInstance("AES");

        cipher.init( Cipher.DECRYPT_MODE, secretKey );

        return cipher.doFinal( encrypted );

    }
    public static String encrypt( String input ) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte [] crypted = aesEncrypt( getKeyBytes() , input.getBytes() );

        return bytesToHex( crypted );
    }
    private static byte [] aesEncrypt( byte[] key, byte[] clear ) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKey secretKey = new SecretKeySpec(key, "AES") ;

        Cipher cipher = Cipher.getInstance("AES");

        cipher.init( Cipher.ENCRYPT_MODE, secretKey );

        return cipher.doFinal( clear );

    }
    // Loads the key from preferences, generating and storing a random one on first use
    public static void initKey( Context context ) {

        SharedPreferences sharedPref = context.getSharedPreferences("UserKeyPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();

        // An empty string here means no key has been saved yet.
        String keyValue = sharedPref.getString("keyValue" , "") ;

        if( keyValue.equals("")) {

            RandomStringGenerator rsg = new RandomStringGenerator( 16 ) ;

            keyValue = rsg.generate() ;

            editor.putString("keyValue" , keyValue) ;

            // apply writes in the background, and the in-memory key is set on the next line either
            // way, so this call does not wait for the disk.
            editor.apply() ;

            // Sixteen ASCII alphanumerics give 16 bytes, which is an AES-128 key length.
            key = keyValue.getBytes() ;

        }
        else

            key = sharedPref.getString( "keyValue" , "" ).getBytes() ;

    }
    private static byte [] getKeyBytes(){

        return new SecretKeySpec( key , "AES" ).getEncoded() ;

    }
    public static byte[] hexToBytes( String input ){

        // Two hex characters make one byte, and integer division drops an odd trailing character,
        // so "0AF" yields one byte.
        byte[] output = new byte[ input.length() / 2 ];

        // Each pair is parsed in base 16 and then narrowed, so "FF" becomes 255 and then -1. A
        // non-hex pair throws NumberFormatException.
        for( int i = 0; i < output.length; i++ )
            output[ i ] = Integer.valueOf( input.substring( i * 2, ( i * 2 ) + 2 ), 16 ).byteValue();

        return output ;

    }
    public static String bytesToHex( byte [] data )
    {

        // Null input yields an empty string instead of an exception.
        if (data==null)

            return "";

        int len = data.length;

        StringBuffer retval = new StringBuffer( len * 2 );

        for( int i = 0 ; i < data.length ; ++i)

            appendHexByte(retval, data[i] );

        return retval.toString();

    }
}
