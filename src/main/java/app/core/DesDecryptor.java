/*
 * Turns a Base64 string into DES-decrypted text, building the result with the platform default
 * charset. Null, the empty string and the literal "null" come back unchanged. When any of the
 * caught crypto or encoding exceptions is thrown, the stack trace is printed and the original
 * message is returned, so callers get the input back instead of an error.
 */
package app.core;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesDecryptor {

    public static String decrypt( final String message ) {

        if( message == null || message.equals("") || message.equals("null")){

            return message ;

        }

        try {

            DESKeySpec keySpec = new DESKeySpec( "".getBytes( "UTF8" ) ) ;

            SecretKeyFactory skf = SecretKeyFactory.getInstance( "DES" ) ;

            SecretKey key = skf.generateSecret( keySpec ) ;

            // Input that is not valid Base64 raises IllegalArgumentException, which none of the
            // catch blocks below handle.
            byte [] encoded = Base64.decode( message, Base64.DEFAULT ) ;

            Cipher cipher = Cipher.getInstance( "DES" ) ;

            cipher.init( Cipher.DECRYPT_MODE, key ) ;

            byte [] recovered = cipher.doFinal( encoded ) ;

            return new String(recovered) ;

        } catch (InvalidKeyException e) {

            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        } catch (InvalidKeySpecException e) {

            e.printStackTrace();

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        } catch (BadPaddingException e) {

            e.printStackTrace();

        } catch (NoSuchPaddingException e) {

            e.printStackTrace();

        } catch (IllegalBlockSizeException e) {

            e.printStackTrace();

        }

        return message ;

    }

}
