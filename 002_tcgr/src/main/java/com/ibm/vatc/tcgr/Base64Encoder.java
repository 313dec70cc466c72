package com.ibm.vatc.tcgr;

/**
 * Routines to Base64-encode authentication information to be sent to an HTTP
 * server. The cleartext to be encoded is a userID and password
 * "username:password", as used by the HTTP "Basic Authentication" scheme.
 */
class Base64Encoder
  {
  /**
   * The base64 format uses these letters
   */
  static byte[] base64 =
    { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
      'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
      'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
      'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/' };

  static final int max_work_length = 128;
  static byte[] work = new byte[max_work_length];

  /**
   * Decode base64-encoded data into a String
   */
  static final String decode(String in)
    {
    byte[] raw = in.getBytes();
    int len = raw.length;
    // An input whose length is not a multiple of 4 yields an empty string.
    if ((len % 4) > 0)
      // Need a multiple of 3 octets (24 bits), or 4 base64 digits (6 bits)
      return new String();
    int srcIndex = 0;
    int destIndex = 0;
    while (len >= 4)
      {
      byte b0, b1, b2, b3;
      b0 = fromBase64(raw[srcIndex++]);
      b1 = fromBase64(raw[srcIndex++]);
      b2 = fromBase64(raw[srcIndex++]);
      b3 = fromBase64(raw[srcIndex++]);
      len = len - 4;
      // Four 6-bit values make three bytes, split 6+2, 4+4 and 2+6 bits.
      work[destIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
      work[destIndex++] = (byte) ((b1 << 4) | (b2 >> 2));
      work[destIndex++] = (byte) ((b2 << 6) | b3);
      }
    // Each padding digit at the end stands for one byte less.
    if (destIndex > 0 && raw[raw.length - 1] == '=')
      destIndex--;
    if (destIndex > 0 && raw[raw.length - 2] == '=')
      destIndex--;
    return new String(work, 0, destIndex);
    }

  /**
   * Encode data into base64 format. The base64 digits are base64[]
   */
  static final String encode(String in)
    {
    byte[] raw = in.getBytes();
    int len = raw.length, srcIndex = 0, destIndex = 0;
    // Rejects input whose encoding might not fit the 128-byte work buffer. 94 bytes give 125 + 3 =
    // 128 and encode into exactly 128 digits; 95 bytes give 129 and return null.
    if (((4 * len / 3) + 3) > max_work_length)
      {
      return null;
      }
    byte b0, b1, b2, b3;
    while (len >= 3)
      {
      // Next 3 octets to be encoded as 4 base64 digits
      b0 = raw[srcIndex++];
      b1 = raw[srcIndex++];
      b2 = raw[srcIndex++];
      len = len - 3;
      work[destIndex++] = base64[((b0 & 0xFF) >> 2)];
      work[destIndex++] = base64[((b0 & 0x03) << 4) | ((b1 & 0xFF) >> 4)];
      work[destIndex++] = base64[((b1 & 0x0F) << 2) | ((b2 & 0xFF) >> 6)];
      work[destIndex++] = base64[(b2 & 0x3F)];
      }
    // First octet falls into first base64 digit
    // See if there's a second octet
    byte pad = '=';
    // len is now 0, 1 or 2 leftover bytes. For example, 5 input bytes give one full group and a
    // 2-byte tail, 8 digits in all.
    switch (len)
      {
      case 2 :
        // Two octets follow
        b0 = raw[srcIndex++];
        b1 = raw[srcIndex];
        work[destIndex++] = base64[((b0 & 0xFF) >> 2)];
        work[destIndex++] = base64[((b0 & 0x03) << 4) | ((b1 & 0xFF) >> 4)];
        work[destIndex++] = base64[((b1 & 0x0F) << 2)];
        work[destIndex++] = pad;
        break;
      case 1 :
        // One octet follows, 2 following "pad" bytes
        b0 = raw[srcIndex];
        work[destIndex++] = base64[((b0 & 0xFF) >> 2)];
        work[destIndex++] = base64[(((b0 & 0x03) << 4))];
        work[destIndex++] = pad;
        work[destIndex++] = pad;
      }
    return new String(work, 0, destIndex);
    }

  /**
   * Map a base64 digit back to its 6-bit value
   */
  static final byte fromBase64(byte b)
    {
    byte out;
    if (b == '+')
      out = (byte) 62;
    else if (b == '/')
      out = (byte) 63;
    else if (b <= '9')
      out = (byte) (b + 4);
    else if (b == '=')
      // Padding of zero, not really a valid base64 numeral
      out = (byte) 0;
    else if (b <= 'Z')
      out = (byte) (b - 'A');
    else if (b <= 'z')
      out = (byte) (b - 71);
    else
      out = (byte) 0;

    return out;
    }
  }
