/*
 * Encrypts strings with DES in CBC mode, wraps the ciphertext in Base64 text, and reverses both
 * steps. encryptDES and decryptDES each build a fresh Cipher from the same two static inputs: the
 * key bytes from PRIVATE_KEY_VALUE and the iv array. A value made by one is therefore readable by
 * the other only while both inputs stay unchanged. No cipher state is kept between calls, and main
 * decodes a sample string and prints it with its plaintext.
 */
package jallerex.app.fox008.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * <p>
 * Title: DESCoder
 * </p>
 * <p>
 * Description: DES安全编码组件
 * 
 * </p>
 */
public abstract class DESCoder extends Coder
{
	/**
	 * Algorithm name given to SecretKeySpec; the mode and padding come from the transformation
	 * string passed to Cipher.getInstance instead.
	 */
	public static final String ALGORITHM = "DES";
	/**
	 * Its default-charset bytes become the raw DES key for both directions, so changing it means
	 * text encrypted before the change no longer decrypts.
	 */
	private static final String PRIVATE_KEY_VALUE = "CHANGEME";
	/**
	 * Initialization vector for CBC; its length must equal the 8-byte DES block or cipher.init
	 * rejects it. Both methods pass this same array, which is what lets decryptDES undo
	 * encryptDES; it is static but not final, so reassigning it would stop older values from
	 * decrypting.
	 */
	private static byte[] iv = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 };
	
	/**
	 * DES/CBC 加密，结果以 Base64 编码返回
	 */
	public static String encryptDES(String encryptString) throws Exception{

		// A fresh IvParameterSpec wraps the shared iv array for this call only.
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
                SecretKeySpec key = new SecretKeySpec(PRIVATE_KEY_VALUE.getBytes(), ALGORITHM);
                // PKCS5 padding fills the input up to a whole number of 8-byte blocks and always
                // adds at least one byte: 5 input bytes give 8 cipher bytes, while 8 input bytes
                // give 16.
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key,ivSpec);
                // getBytes() uses the platform default charset, so decryptDES must run with the
                // same charset to rebuild the same text; an empty string still yields one full
                // 8-byte block of padding.
                byte[] encryptedData = cipher.doFinal(encryptString.getBytes());
		
		// Base64.DEFAULT wraps the output into lines of at most 76 characters and ends it with a
		// newline, the layout seen in the sample in main; 16 cipher bytes become 24 characters
		// plus that newline.
		byte[] miEncrypt=Base64.encode(encryptedData, Base64.DEFAULT);
		// The Base64 bytes are all ASCII, so building the String with the default charset keeps
		// them unchanged.
		return new String(miEncrypt);
	}
	
	/**
	 * Base64 解码后进行 DES/CBC 解密
	 */
	public static String decryptDES(String decryptString) throws Exception{
	        
		// Decoding with Base64.DEFAULT skips the line breaks that encryptDES inserts, so wrapped
		// input decodes whole; text that is not valid Base64 throws IllegalArgumentException.
		byte[] byteMi=Base64.decode(decryptString, Base64.DEFAULT);
		
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		// Key and IV must match those used when encrypting, otherwise doFinal fails its padding
		// check or returns unreadable bytes.
		SecretKeySpec key = new SecretKeySpec(PRIVATE_KEY_VALUE.getBytes(), ALGORITHM);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
		// doFinal checks and strips the PKCS5 padding; input whose length is not a multiple of 8,
		// or whose last block has bad padding, throws, and this method passes the exception on to
		// the caller.
		byte decryptedData[] = cipher.doFinal(byteMi);
	 
		// Bytes become text with the platform default charset, which matches the getBytes() call
		// in encryptDES only when both run with the same charset.
		return new String(decryptedData);
	}
	//测试
	public static void main(String[] args) throws Exception
	{
		// Sample ciphertext in the wrapped Base64 layout that encryptDES produces, with each line
		// ending in a newline.
		String test = "o/E/31QM2iIxJ7CmebgdWJslq8Tgifk9uIFOw+AsoAZ4X1fpuf2215Ks4HW/Zq6aVA7tHCWM3tRm\n" +
		"HndPah9bjG+UF221sUlrih9o5+zdtJV8BAWyiYbXdOO/sJtYFrRVIZDbvpfvYYKdjtMDOjsmaPQC\n" +
		"LxszS9zz6ghuk637ykxQRz7DXqaw11lELiL14mRFsNgbRgMBrT3fB4Nlo7m3b+RFiD5VHcnJ9KRs\n" +
		"HGY5EHMYlhko/SdoK9Vvy0j+t1QtB+6W8dsu26s+ToHZejdZm50z1wcKjTKlUNQiQRpe/5bi8OYW\n" +
		"TFLefhlX++VhFHMRKvUsSO5gx1dWrhcQ0bid0Mevk7m8O6WdlGvlcSu1aQxeVyngPZx3xLn0I7nO\n" +
		"Gn7/sl5h575XUnsBw+2OOiyPr0J5sp4LYvyZv3Zt5ezZrLFJGE/0lVZJO5rbJ8C4WKVaT1wuA4/Z\n" +
		"bNStdJ5IJScWK2MjakkIIhjdWKYNOj4G3VTOco80ZFvu08CweD0BlIIKxzo6LqC2PPRnk7B4NanL\n" +
		"cfGcnvqWx0mKRysmewXLr9ddUpbUCG23H7ZYvfr/N8eTwr1GMRSpuIxytf6bERdb8JwCyNS1oTlA\n" +
		"PQaAjl5Zbt2g4hEafi+pvHRLQWn+8DZf2Q2W8pDAepi92T7UAviBsPy4G3oNIMfQCCjavKLbMuWL\n" +
		"yBjOMxoyGKJhB2JBqlF76/OxLH0+5BMwWTzDPmsK3nvoQ5VfoFCohrQgCUdwU7Wl/WUlUXLfIZy1\n" +
		"Z8xLmuLCf4WCKwMryNXy38eF9i/X9+pJkOijmC/8ylWIc1u2R6iAHxA6736k+yGHk4O2dNnN+JJf\n" +
		"kVPi3SLD+lFUEfWZcYrOXgWNePBVIYOfnZPbyF6D4KSt8c+HkfKnsq+0g0jA0ObQeWbwDP6eGTEo\n" +
		"pLwxgPH3I+hNlygqoU0Mhin06PV+O7zk8yFBaFvWff/zHrGAjqlK71vd8UAFO+7NkJ8e8l1MdTB8\n" +
		"5l2to18UFkL5g0yxx9+EbYZzycydUv+S48e/e4VVhHdV4O9S1eqJYGANC6qaWkG8eanErXkyyAcb\n" +
		"qFp3YUeFdYosBtx88DrZDtVMRu23TzsAunTF/6attFSn4cKTH9w343DVvGVnUyhAUGE1HBQSq6Bx\n" +
		"XV4sDcwhQzPdk4DVTQIiAMlGuN3aloiWb+ADJg29xMDUsEqIXwBRBl5LbeLTRWgzwWhZ5ltS3g8N\n" +
		"wceMzK5ELDC6UXoswZ5KYE5tR+NWqIU2V/VTYAyT1HrVWmA2uoqHvAGdpUM1872K8wR0EoG3wiIX\n" +
		"XNabEOQGaQ4CpY9E0Aa/gsu/cPlCHiVo2IOhsV4cuee6zhKkLtTfDJ3wksFLX029fSei31aMk4m4\n" +
		"gqQ1oUkpDKea6B+ppWcbFeEbLpApi2WgIBELh6zlDIeMFRqd5H0d5lKpcLsil/nMSJVhx+mleO3n\n" +
		"X9RsmZMUtSIKnaqu0d65vNSFnwhNEz2qfkneHtN3tqbr1gC+isX6mZz9IN7O8SaXY3luTD7ERtIA\n" +
		"NPH3KBBQMTIFU9O5/T46R4o/y9oBzDKYmiDEBoQlRdTLFYWjhGKMVPbRQS3YAfbwMPMp1FJtRg6W\n" +
		"OVV0IjWJaA/rzzCPntKkFZ+hxB08SdDLiaLfEFq8kN4S6faoHe3jS23NnvpKDAvXoASdleJz+4ox\n" +
		"48AA925KNXamvnPCu25S55HINXq0oLBGc2/VDy3ZhAl0FYqsDExLAa3BIp3amMdA0PvyVUMN3zmV\n" +
		"UIsnp9Os8lZqgA1mmZ9JlhJK16M+YE4flnodCeyNeiXcshAKHfqwsRuhBbJduwkDcIPmKdp/mOf5\n" +
		"GzW9/oORL9jcksapCaQKGuYWsrk0krQbNyoCksPs2ceQpzn0b6h9yqwchWhux78Z6YSBXv5WUYdF\n" +
		"nBbe5BiQbbjzWUL6NhtPdHw2X294JrnAlD2kvtysaZvv97UkL2A3Sj5pBg08SWjI/XKW4Anu/7Cx\n" +
		"Q7rJI9z5i+HIQBqah7R22Bk/QrLICqmSXJu0/4p3Io9wB2KWJZeNu/jOs/tiHQprkxtRpQmcxwN5\n" +
		"pqVfIh/DgW9+jN6Lt1Y2YsKFfTYtPY9eSnrsn0R68I4YiXIqKeAWPWDw/HI/0rt5tGddavq1eIuB\n" +
		"btQ+mWXhWmoq/L8VSQkDWMqV9mwGzlw6PM/bGQ57Br9g2fjkbGpk7U182rMFzuUhTQsqII4p5rdo\n" +
		"rj1yXPgX4Iw6Rago0nI0S4icpp1oyznGvte74PatP54Rn7NE2IVRiSqdBJitD/+YlGjjunZshqvq\n" +
		"wBNurSDhmBSmTcfTVrbW/TWpOBAvHyzgJ1wrHy8EyP5ncZGdfLgVBIJIopb3d64plNe5Vy3E4hmv\n" +
		"IAs1ds/d2QCrNK4F2fwXVQkaFUSbnWvHZfYbMMC7qHe/8rmggbxbHuPFsheCMS77zcBmA4iYR7yp\n" +
		"5ce8iYwc9pZwXmJuPWt6ohfTl6Oo/VZjegbjmdRsox/sb3fEaOg6FhXmPfRBvtbbbOjd2p76PRLP\n" +
		"OTaPv5eY8aCNbrUa7knDgN4LL0QkWbX4Z7RSqnBcyLilqnTDJQzbiNXd1rvb17iv7B0R2pDrKVvY\n" +
		"iVJL6AdCaSMCXPNAFH6cqnESdFJ/n1/dqsrC9yG5+nodgIH1JCPmREI3yDD+A/b7aidtZGVrINuW\n" +
		"K9+VpxoFsW5IUO2bI7jFM44arTo6KEiLWEGpAMoyLNuERmpIekwf58sSd74p7EaWh3W1vPkT7V1V\n" +
		"2xp9YEk3CVyQ+8ObcwthLxGErwucB9OBx/M4D53BAWW3TJr3+d2NafVoj9DbWUp1eA1M5ZKe1m69\n" +
		"ZZlIum4gUs8pdADOVPI+I3rFqwvRJEvmluiVf0Lsr60wFCHpWLtjNS6BGBZ1cHP+AiXqyI6sY/ws\n" +
		"Feevt0r2SO6Y9E35Fpg1YX8Dof6FaDDT83b2iSCsmTiXBi13W9hloOWEzvHgri4IWUAteyQ2d9YU\n" +
		"LmwVSr1Lz7JmKrI5pvOM1/cQUcxSEhhE98Lsfa/tXXOFzkhQqNycIHTRY2ZoIAEyMQgnruVD7zPW\n" +
		"thFaQBdArO4cRraxhCMlkBIDlhNXFW90jAW/xHECYmKweb5sdinlV1t+X670lSKfMdakOxml2Q+E\n" +
		"4PSbXK2Hxga9HPOCKRJsg3BJ6T5SucZYFmujSSv3apxvbY+rVQWMV3hvPB4Kc5BT1cg0q2MRdAC0\n" +
		"hdxoE5lJHHKH+jC31yeZbWDyTs3GL1KvM+cjP/iYOX0NlIYXbWY31PUrfvVhHJD7eytlwKiVmRl2\n" +
		"mOXN2UTk8lRAA8Sr3GquaDGN/BO3h2jBx3lgBUpdaaULqYK4sM4OJL1+hHNe5tZNLQR5D/n6NMBX\n" +
		"8RLRNAmCz4zmfJ/HWZy+WBko6gdP/ACW7AubM+XBGB4v5xbCd8YeWOXrnpZ9YmMf/rSehVG5INAc\n" +
		"U45HoiOEUVy2vdFGtVDGegOqrav4SblJW3WEJiLpXVXt9GoxdLAdaqvTqpIJovu8wBRUw2bv15Pe\n" +
		"+I3Au3BXVHjiXVahOJrnQhxnw7PQ6TzIr7G57mfksIR4tVRSYIKJmIVVvV6loEWT7sXzVek+jqPT\n" +
		"hmS7Tlr6y9C+KkVuR62J87g8HdqIVJ50/C8KeXgi4DVzv7fS2UXgZl50JPHQ08D6QGdqlbjvP5Io\n" +
		"AHLbxnQ0Ljj77FWkaWd5GuLCbRIOj+DOV5jlzBdm55qmTxn/6yFgBtWfuDClAt71E7251YTjxwAx\n" +
		"FUsLt/r5R/VUyiNqnbsrONTNhXgfjqW2XObuE1+gceuSJR6GDlFpCGAVEmwrU0EpKSe9h/l5H/Aj\n" +
		"NMbRBZAovXUSbHyAwNf1OQfhnsEp3K1Hzd1/jISkNhCyW6lYam+OI1V7uvcc+kWQNtDRA/OH1jDB\n" +
		"f5QJnQWa2o51gU7Zle+JeB/hNVIBqpi3XWjsd6oNnJA1RLuNn01jVjivyQUkkNx0GlV/aJlyLSM5\n" +
		"qWO67cvf2T8RCF7nPle96wh2cYe/jXRIqdQNKBu1V5DAWbAiQYY24rzqftgdoCoDAjk2PaKUsnIk\n" +
		"PyTiOa+/m3MU3YNboa5vlqLy9sc7ULt86MZb+txwo1jzvXOzaZhxh+fUWV8w/He2K2jNE+24gbWm\n" +
		"i7AbW3uTH8POEhQ9G/dLaK5nNE+ZrYKIZoWBchfUNEQnNjjd3mmCQnHvIoMXydcqnPclthg0zWZq\n" +
		"wHFjrHamp8rxNeNK9+5+HmZRNhI3qFOfvW4bXjEM2OoC/CgzTUMhP6fNKzZDQVDwLRW3ItJtgkHb\n" +
		"xyc/i5sR+iZy7q2fJa7ckU+SDVGlYJwld4hx6+qykoa9EiH7V2whld2CVdc66FmnPTIjR4n3wH8J\n" +
		"WI0yHN02ubfvRk3vd6Ccy2WmZD5zqmeLpit4v3CYBRtI9t9TrwPvOtwMlCbc5wCyw2w+hMCQIvfl\n" +
		"OIouzzpDoEz9u+Fgqu1xH2zmSbEHywf7z72kG1a9rREmSVUA7j3R1PDA66EpvnEzQamfLtyaB67D\n" +
		"cWndA2BoYLeQYcDb4AtkLIlb1DMIqFxneGI/dyF5tPOjTdq+D7f1o4U1zmPCoNQaLV/iJEqtLHNq\n" +
		"qf0/dASti/H9/n0PmohIkmYRpfJ+jtWVggEBTNlRzUS9dyOKNasTlc3MMaKl4RyehsLpqQL7RQhb\n" +
		"GMzV7VN5YLZ90oM1jll2rgXZjyzPyz5a61pZ3Ggo4GdzSHv2MbIb6Kgf1yEf3Sg6VSb5mhvamL2J\n" +
		"3wERojBbHn6BcJi1yWhs/bWpCFqcBZWNuwBJIUek55m0WEhu6Pxf0TNVwUb5IwEnQaEKx4rF1EpY\n" +
		"udL9JE4j2SXkw543STlX9lODZdoyK5pjsJSNWjyLSGFBy6q3JW3fzrhd6QHjSJ07b+LpCBpFvYuc\n" +
		"xtV80pwZcIanaICUFVCy/pFYM593kbDbh9VaI2lGmvclxU3q5LiZIQjzVZaXQ1xr9LQAiKe+jtRV\n" +
		"iVmWugW3Ys+e5hjA+h6qqy8K+ACaKXM32KY1eEP2rE52WF6QPpy3z6nBwFNxeRjO36pVvrHdli5v\n" +
		"fpQWNSwTngULocvwO0oUyP4hkPpM88ehFxTcuPcpAj9UlfvhMZHRmf7bV/Pv4/Iz8XKURGjYEQ6u\n" +
		"NiG4IPeDru1HVp5i6l0+qCkc7M7rRlquvjeq+ma3UIITd24VWugRmGbi5v6h7HiwoTqL63DKfPdQ\n" +
		"s/nZrYNhYFrJUEBr7Ljl9RQq+G5SaCcskyr3QcNVrvVehlpWVMq8ka2eW07SpVTkfTpM2Q1z3mjq\n" +
		"IlqwlHY/xs1cQnwjiBzkiGtUwALvYSHZBI8TWFON2BWawzMhjWvcoxsx9b6aLWIkeaXNKnkaOWyX\n" +
		"LTzkAwT59fcKiBgiMBiXiotYBzzYsFhJBKL0/LPTCXUYDlimcmxdzA/ljDK0tc2iSuqPl00LSR7W\n" +
		"Xss9v2rafIDoNivKkrZfQKN80D0q0FNAJODY3JHU2v7XYjj87llVuCz1/mD0zhYTDMv2+myIXTOu\n" +
		"E26p+CqqF063muGgjuCD1av1EmyLGuQlF3AxbBM7OhIWoukB1faz7z+jFH7KUcxgDoEE1hQ2OgEF\n" +
		"1ElaGT/RbJxyM+ZJJ4yayOxfgZLUwR9MuaFgffnnw3eW0bx1BJCYI0vhRgjv3LGANXGAjQWlM0ub\n" +
		"h1YRFSlBCB9Yy82Ef4xGH9DupSasKi98yehpBXn8eTlDaqfTKg8RHBZC1m2dEaaUf7cVJbw/Tu7m\n" +
		"39DYdl7Muxn2UvutoTPxnrYbU9z7B3m07dL2PGhjAF26X5w3UkJRG0NuF8RUoise2N/JoDJm1SLb\n" +
		"IdHVnQLP0s2LghhqIyyI7EVTrscakf9vSL1NTPL4UhVI8cs+ZxlcDwh0jdyV59lVS4sty6BjISJi\n" +
		"OWeukjATgR1DtHvKCqvCVz7eHI2aFl6qzE6/Mu2SuWegYSAbaq8jjgoPeenGhomebfHC3T/YCEW6\n" +
		"Wd5B2DFlEyuMHxApxqO6YYYhAGYC5f5/29mgRSWiArkpbN3SdMjlReghYFjrObrRxz+16gl/SxfL\n" +
		"uioLarg7xU90oS0Q9X16BbCxjr+1nMg9hJtXIxTWhFH/ItHs1dx0EDEfIfgcXQo0I5FaFkEGFBTM\n" +
		"c9bhI0uGvVt6CAFIae5Xc2KiHWqPToxKU0PePAgTs1sluzFm+xxCR7cuQXZIJIy6i9zdmvsjVZyZ\n" +
		"y9OLRax9tFkFp2dKjVUK/6sj+Z9J/mpTh08EnQbreQ==\n";
	 
	// Prints the encoded text first so it can be compared with the decrypted output below it.
	System.out.println(test);
	// Decrypts with the class key and IV; any exception from decryptDES ends main, since main
	// declares throws Exception.
	System.out.println(decryptDES(test));
	}
}
