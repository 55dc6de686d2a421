/*
 * Hashes a seed, with a fixed suffix appended, using the SHA-1 round structure and returns 40
 * uppercase hex digits. digest resets the state, and padMessage packs the characters big-endian
 * into 32-bit words with an end marker and the bit length. processAllBlocks then runs processBlock
 * over each 16-word block. All working data is static, so each call overwrites the arrays and
 * registers left by the previous call.
 */
package com.branotia.qg.util;

public final class Sha1Digest {

  static int temp;
  static int registerE;
  static int registerD;
  static int registerC;
  static int registerB;
  static int registerA;

  static int[] schedule;
  static int[] messageBlocks;
  static int[] initialState = {0x67452301, 0xefcdab89,
                               0x98badcfe, 0x10325476, 0xc3d2e1f0};
  static int[] state = new int[5];

  /*
   * Note - depends on values of rounds
   */
  public static int rotateLeft(int bits, int rounds) {
    // Java masks an int shift count to five bits, so rounds of 0 turns the right shift into a
    // shift by 0 and still returns bits.
    return (bits << rounds) | (bits >>> (32 - rounds));
  }

  public static int roundConstant(int round) {
    if (round < 20) return 0x5a827999;
    if (round < 40) return 0x6ed9eba1;
    if (round < 60) return 0x8f1bbcdc;
    return 0xca62c1d6;
  }

  /**
   * Picks the bitwise function by 20-round band: choose for rounds 0 to 19, parity for 20 to 39
   * and 60 to 79, and majority for 40 to 59.
   */
  public static int roundFunction(int x, int y, int z, int round) {
    if (round < 20) return (x & y) | (~x & z);
    if (round < 40) return x ^ y ^ z;
    if (round < 60) return (x & y) | (x & z) | (y & z);
    return x ^ y ^ z;
  }

  /*
   * Note - depends on values of registerA/B/C/D/E
   */
  public static void processBlock(int blockIndex) {
    for (int i = 0; i < 16; i++) {
      schedule[i] = messageBlocks[blockIndex * 16 + i];
    }
    // Each further schedule word is the XOR of the words 3, 8, 14 and 16 positions back, rotated
    // left by 1.
    for (int i = 16; i < 80; i++) {
      schedule[i] = rotateLeft((schedule[i - 3]
                                ^ schedule[i - 8]
                                ^ schedule[i - 14]
                                ^ schedule[i - 16]), 1);
    }

    registerA = state[0];
    registerB = state[1];
    registerC = state[2];
    registerD = state[3];
    registerE = state[4];
    // Each round shifts the registers down one place, E from D, D from C, C from B rotated by 30,
    // and B from A, and the new A is temp; int addition wraps modulo 2^32.
    for (int i = 0; i < 80; i++) {
      temp = rotateLeft(registerA, 5)
             + roundFunction(registerB, registerC, registerD, i)
             + registerE
             + schedule[i]
             + roundConstant(i);
      registerE = registerD;
      registerD = registerC;
      registerC = rotateLeft(registerB, 30);
      registerB = registerA;
      registerA = temp;
    }
    state[0] += registerA;  // overflow nulled out
    state[1] += registerB;
    state[2] += registerC;
    state[3] += registerD;
    state[4] += registerE;
  }

  public static void processAllBlocks() {
    // The block count is messageBlocks.length / 16, which padMessage always makes a whole number.
    for (int i = 0; i < (messageBlocks.length / 16); i++) {
      processBlock(i);
    }
  }

  public static String toHex(int value) {
    String result, junk = "00000000";
    result = Integer.toHexString(value).toUpperCase();
    // Pads on the left to eight digits, so 0x1A gives 0000001A and the five words give 40
    // characters.
    return junk.substring(0, 8 - result.length()) + result;
  }

  public static String digest(String seed) {
    String message = seed + "THISISARANDOMSTRINGDON'TPEEKATIT";
    // Restarts the chain from initialState so that the result of an earlier call does not carry
    // into this one.
    for (int i = 0; i < 5; i++) {
      state[i] = initialState[i];
    }
    padMessage(message);
    processAllBlocks();
    return toHex(state[0]) + toHex(state[1]) + toHex(state[2])
           + toHex(state[3]) + toHex(state[4]);
  }

  /**
   * The word count is 16 × (1 + (bitLen + 64) / 512). A 40-character message (320 bits) fits in
   * one block, while 56 characters (448 bits) need two because the marker no longer fits before
   * the length word. Each character's low byte is placed big-endian, 0x80 follows the last byte,
   * and bitLen goes into the final word.
   */
  public static void padMessage(String message) {
    int len = message.length(), bitLen = len * 8;
    messageBlocks = new int[16 * (1 + ((bitLen + 64) / 512))];
    for (int i = 0; i < len; i++) {
      byte val = (byte) message.charAt(i);
      messageBlocks[i / 4] |= val << (24 - (8 * (i % 4)));
    }
    messageBlocks[len / 4] |= 0x80 << (24 - (8 * (len % 4)));
    // Note - no processing of higher 64-bits
    messageBlocks[messageBlocks.length - 1] |= bitLen;
  }

  private Sha1Digest() {
  } // disallow instantiation

  static {
    schedule = new int[80];
  }

}
