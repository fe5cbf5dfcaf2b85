/*
 * Compresses a byte-per-pixel index array with variable-width LZW and writes it in the
 * length-prefixed sub-block layout of GIF image data. encodeStream writes the minimum code size,
 * resets the pixel cursor and calls encode. encode looks up prefix-plus-pixel strings in an
 * open-addressed hash table and emits codes through writeCode. writeCode packs the codes into
 * bytes, and writeByte batches those bytes into packets.
 */
package app.ads.net;

import java.io.IOException;
import java.io.OutputStream;

class LzwEncoder {
  private int width;
  private int height;
  private byte[] pixels;
  private int minCodeSize;

  int clearCode;
  int endCode;
  boolean resetPending;
  int maxBits = 12;
  int maxCode;
  int bufferCount;
  int freeEntry;
  int currentBits;
  int codeSize;
  int[] bitMasks;
  int accumulator;
  int bitCount;
  int maxTableSize;
  int[] hashKeys;
  int[] codeTable;
  int hashSize;
  byte[] packetBuffer;

  private int remaining;
  private int position;

  LzwEncoder(int width, int height, byte[] pixels, int initCodeSize) {
    this.width = width;
    this.height = height;
    this.pixels = pixels;
    minCodeSize = Math.max(2, initCodeSize);
    maxTableSize = 4096;
    hashKeys = new int[5003];
    codeTable = new int[5003];
    hashSize = 5003;
    freeEntry = 0;
    resetPending = false;
    accumulator = 0;
    bitCount = 0;
    bitMasks = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, '\uffff'};
    packetBuffer = new byte[256];
  }

  private int nextPixel() {
    if (remaining == 0) {
      return -1;
    } else {
      --remaining;
      byte pix = pixels[position++];
      return pix & 0xFF;
    }
  }

  void writeByte(byte character, OutputStream stream) throws IOException {
    packetBuffer[bufferCount++] = character;
    if (bufferCount >= 254) {
      flushPacket(stream);
    }
  }

  void resetTable(OutputStream stream) throws IOException {
    clearHashTable(hashSize);
    freeEntry = clearCode + 2;
    resetPending = true;
    writeCode(clearCode, stream);
  }

  void clearHashTable(int length) {
    for (int idx = 0; idx < length; ++idx) {
      hashKeys[idx] = -1;
    }

  }

  void encode(int initCodeSize, OutputStream stream) throws IOException {
    codeSize = initCodeSize;
    resetPending = false;
    currentBits = codeSize;
    maxCode = maxCodeFor(codeSize);
    // Shift binds looser than minus, so this is 1 << (initCodeSize - 1). With minCodeSize 8,
    // encodeStream passes 9, giving clearCode 256, endCode 257, first free code 258 and maxCode
    // 511.
    clearCode = 1 << initCodeSize - 1;
    endCode = clearCode + 1;
    freeEntry = clearCode + 2;
    bufferCount = 0;

    int prefixCode = nextPixel();

    int pixel;
    int hashShift = 0;
    // 5003 doubles four times before reaching 65536, so hashShift is 8 - 4 = 4. pixel << 4 ^
    // prefix then stays at or below 4095, inside the table.
    for (int tableSize = hashSize; tableSize < 65536; tableSize *= 2) {
      ++hashShift;
    }

    hashShift = 8 - hashShift;
    clearHashTable(hashSize);
    writeCode(clearCode, stream);

    label76:
    while ((pixel = nextPixel()) != -1) {
      // The prefix is always below 4096, so placing the pixel 12 bits up gives every prefix-pixel
      // pair a distinct key.
      int fullColorCode = (pixel << maxBits) + prefixCode;
      int hashIdx = pixel << hashShift ^ prefixCode;

      if (hashKeys[hashIdx] == fullColorCode) {
        prefixCode = codeTable[hashIdx];
      } else {
        if (hashKeys[hashIdx] >= 0) {
          // open addressing: probe backwards until a match or a free slot
          int displacement = hashSize - hashIdx;
          if (hashIdx == 0) {
            displacement = 1;
          }

          do {
            if ((hashIdx -= displacement) < 0) {
              hashIdx += hashSize;
            }

            if (hashKeys[hashIdx] == fullColorCode) {
              prefixCode = codeTable[hashIdx];
              continue label76;
            }
          } while (hashKeys[hashIdx] >= 0);
        }

        // No entry exists for this string, so the prefix is emitted and a new string starts at
        // this pixel. The string is recorded in the probed free slot, or a clear code is sent once
        // 4096 codes are used.
        writeCode(prefixCode, stream);
        prefixCode = pixel;
        if (freeEntry < maxTableSize) {
          codeTable[hashIdx] = freeEntry++;
          hashKeys[hashIdx] = fullColorCode;
        } else {
          resetTable(stream);
        }
      }
    }

    writeCode(prefixCode, stream);
    writeCode(endCode, stream);
  }

  void encodeStream(OutputStream stream) throws IOException {
    stream.write(minCodeSize);
    remaining = width * height;
    position = 0;
    encode(minCodeSize + 1, stream);
    stream.write(0);
  }

  void flushPacket(OutputStream stream) throws IOException {
    if (bufferCount > 0) {
      stream.write(bufferCount);
      stream.write(packetBuffer, 0, bufferCount);
      bufferCount = 0;
    }

  }

  void writeCode(int code, OutputStream stream) throws IOException {
    // Keeps the pending bits, puts the code above them and emits whole bytes, low byte first. From
    // an empty buffer, a 9-bit 256 writes byte 0 and leaves one bit set.
    accumulator &= bitMasks[bitCount];
    if (bitCount > 0) {
      accumulator |= code << bitCount;
    } else {
      accumulator = code;
    }

    for (bitCount += currentBits; bitCount >= 8; bitCount -= 8) {
      writeByte((byte) (accumulator & 255), stream);
      accumulator >>= 8;
    }

    // Width grows by one when the next free code no longer fits. At 12 bits maxCode becomes 4096,
    // so growth stops. After a clear code the width returns to codeSize.
    if (freeEntry > maxCode || resetPending) {
      if (resetPending) {
        maxCode = maxCodeFor(currentBits = codeSize);
        resetPending = false;
      } else {
        ++currentBits;
        if (currentBits == maxBits) {
          maxCode = maxTableSize;
        } else {
          maxCode = maxCodeFor(currentBits);
        }
      }
    }

    if (code == endCode) {
      while (bitCount > 0) {
        writeByte((byte) (accumulator & 255), stream);
        accumulator >>= 8;
        bitCount -= 8;
      }

      flushPacket(stream);
    }

  }

  final int maxCodeFor(int numBits) {
    return (1 << numBits) - 1;
  }
}
