/*
 * Static helpers that convert between BigInteger, int and byte arrays, compare arrays by unsigned
 * numeric value, and join or split arrays. Most conversions are big-endian, but
 * getFirstIntFromByteArray reads little-endian.
 */
package cn.org.bjca.gaia.assemb.util;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ByteArrayUtil {
	
	
	/**
	 * BigInteger转换为字节数组
	 * 
	 * @param integer
	 * @return
	 */
	public static byte[] bigInteger2ByteArray(BigInteger integer,int length) {

		if (null == integer) {
			return new byte[0];
		}

		// toByteArray gives signed big-endian bytes, so a positive value whose top bit is set
		// gains a leading zero byte. For example, 255 gives {0x00,0xFF}.
		byte[] orignialArray = integer.toByteArray();
		byte[] desArray = new byte[length];

		// A longer result keeps the low-order length bytes, so 255 with length 1 gives {0xFF}. A
		// shorter one is left-padded with zeros, so 1 with length 4 gives {0,0,0,1}. Equal length
		// returns the toByteArray result itself.
		if (orignialArray.length > length) {
			System.arraycopy(orignialArray, orignialArray.length - length, desArray, 0, length);
			return desArray;
		} else if (orignialArray.length < length) {
			System.arraycopy(orignialArray, 0, desArray, length
					- orignialArray.length, orignialArray.length);
			return desArray;
		} else {
			return orignialArray;
		}

	}

	public static byte[] bigInteger2ByteArray(BigInteger integer) {
		if (null == integer) {
			return new byte[0];
		}
		return integer.toByteArray();

	}

	/**
	 * 字节数组转换为BigInteger
	 * 
	 * @param target
	 * @return
	 */
	public static BigInteger byteArray2BigInteger(byte[] target) {
		if (isEmpty(target)) {
			return BigInteger.ZERO;
		} else {
			// Signum 1 reads the bytes as an unsigned magnitude, so {0xFF} is 255, not -1.
			return new BigInteger(1, target);
		}
	}

	/**
	 * 把字节数组转换为整型
	 * 
	 * @param bytes
	 * @return
	 */
	public static int byteToInt(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        // put throws if bytes has more than four entries. Fewer entries fill from the high end, so
        // {0x01} reads as 0x01000000.
        buffer.put(bytes);
        return buffer.getInt(0);
    }

	/**
	 * 比较BytesArray数值是否相等
	 * 
	 * @param src
	 * @param dest
	 * @return
	 */
	public static boolean equalValue(byte[] src, byte[] dest) {

		if (src == null && dest != null) {
			return false;
		} else if (src != null && dest == null) {
			return false;
		} else {
			// Values are compared, not bytes, so leading zeros are ignored. {0x00,0x01} equals
			// {0x01}, and two nulls both map to zero and compare equal.
			return byteArray2BigInteger(src).equals(byteArray2BigInteger(dest));
		}
	}

	public static int getFirstIntFromByteArray(byte[] data, int offset) {
		int result = 0;
		for (int i = 0; i < 4; i++) {
			// Byte offset+i is shifted by 8*i, so the first byte is the least significant.
			// {0x01,0,0,0} gives 1. Four bytes must exist from offset.
			result += (int) ((data[i + offset] & 0xffL) << 8 * i);
		}
		return result;
	}

	/**
	 * 转换int为byte[]
	 * 
	 * @param param
	 * @return
	 */
	public static byte[] intToByte(int param) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(param);
        return buffer.array();
    }

	/**
	 * byte[]是否为空
	 * 
	 * @param target
	 * @return
	 */
	public static boolean isEmpty(byte[] target) {
		if (target == null || target.length == 0) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * 判断字节数组是否相等
	 * 
	 * @param source
	 * @param target
	 * @return
	 */
	public static boolean isEqual(byte[] source, byte[] target) {
		if (source == null && target == null) {
			return true;
		}
		return equalValue(source, target);
	}

	/**
	 * 拼接任意长度byte[]
	 * 
	 * @param params
	 * @return
	 */
	public static byte[] merge(byte[]... params) {
		if (params == null || params.length == 0) {
			return new byte[0];
		} else {
			int length = 0;
			for (byte[] param : params) {
				// A null element throws NullPointerException here.
				length += param.length;
			}

			byte[] result = new byte[length];

			int index = 0;
			for (byte[] param : params) {
				System.arraycopy(param, 0, result, index, param.length);
				index += param.length;
			}

			return result;
		}
	}

	public static byte[] mergeBytes(byte[] first, byte[] second) {
		byte[] merged = new byte[first.length + second.length];

		System.arraycopy(first, 0, merged, 0, first.length);
		System.arraycopy(second, 0, merged, first.length, second.length);

		return merged;

	}

	public static byte[][] splitBytes(byte[] source, int tailLength) {
		// The second array holds the last tailLength bytes. A tailLength greater than source.length
		// throws.
		return new byte[][]{
				Arrays.copyOfRange(source, 0, source.length - tailLength),
				Arrays.copyOfRange(source, source.length - tailLength,
						source.length)
		};

	}

}
