/*
 * Parses an HEVC decoder configuration record into codec setup data. After a fixed header it reads
 * the NAL length size and the array count, then walks the NAL arrays twice. The first pass only
 * sums sizes, so the second can copy every NAL unit into one exactly sized buffer, each unit
 * behind the 4-byte start code. During the copy, the first unit of each type-33 array is
 * bit-parsed for profile, tier, level and the VUI sample aspect ratio. Reads past the end are
 * rethrown through zzbj.zza.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.internal.ads.zzbj;

import java.util.Collections;
import java.util.List;

/**
 * Result holder with final fields; codecs stays null when the record has no type-33 unit, and
 * pixelWidthHeightRatio then stays 1.0.
 */
public final class HevcConfig {
    /**
     * Either empty or one buffer holding every NAL unit, each prefixed with the start code.
     */
    public final List<byte[]> initializationData;
    public final String codecs;
    /**
     * Size in bytes of each NAL length prefix: the 2-bit lengthSizeMinusOne plus one, so always 1
     * to 4.
     */
    public final int nalUnitLengthFieldLength;
    public final float pixelWidthHeightRatio;

    public HevcConfig(List<byte[]> list, int i, float f, String str) {
        this.initializationData = list;
        this.nalUnitLengthFieldLength = i;
        this.pixelWidthHeightRatio = f;
        this.codecs = str;
    }

    /**
     * Reads from the reader's current position and leaves it just past the last NAL unit.
     */
    public static HevcConfig parseHevcConfig(PacketReader data) throws zzbj {
        int step;
        try {
            // Skips the 21 fixed header bytes; the next byte carries lengthSizeMinusOne in its low
            // 2 bits.
            data.skipBytes(21);
            int lengthSizeMinusOne = data.readUnsignedByte() & 3;
            int numberOfArrays = data.readUnsignedByte();
            // Remembered so the second pass can rewind to the first array once the sizes are
            // summed.
            int startPosition = data.position;
            int nalArrayIndex = 0;
            int arrayIndex = 0;
            int csdLength = 0;
            // First pass: measure the total size of all NAL units with start codes
            while (arrayIndex < numberOfArrays) {
                data.skipBytes(1);
                int numberOfNalUnits = data.readUnsignedShort();
                int length = csdLength;
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    // Each unit costs its payload plus 4 start-code bytes, so units of 24 and 60
                    // bytes give csdLength 92.
                    length += nalUnitLength + 4;
                    data.skipBytes(nalUnitLength);
                }
                arrayIndex++;
                csdLength = length;
            }
            data.setPosition(startPosition);
            byte[] buffer = new byte[csdLength];
            String codecs = null;
            float pixelWidthHeightRatio = 1.0f;
            int bufferPosition = 0;
            while (nalArrayIndex < numberOfArrays) {
                // Masking with 127 drops the top bit before the type is compared with 33.
                int nalUnitType = data.readUnsignedByte() & 127;
                int nalUnitCount = data.readUnsignedShort();
                int nalIndex = 0;
                while (nalIndex < nalUnitCount) {
                    int nalLength = data.readUnsignedShort();
                    byte[] startCode = NalUnits.START_CODE;
                    // bufferPosition grows by nalLength + 4 per unit, mirroring the first pass, so
                    // the copies fill the buffer exactly.
                    System.arraycopy(startCode, 0, buffer, bufferPosition, 4);
                    int dataStart = bufferPosition + 4;
                    System.arraycopy(data.data, data.position, buffer, dataStart, nalLength);
                    // The first SPS (type 33) gives the codec string and aspect ratio
                    if (nalUnitType == 33 && nalIndex == 0) {
                        // Starts 2 bytes into the payload to skip the two-byte NAL header, and
                        // stops at the payload end.
                        NalBitReader bits = new NalBitReader(buffer, dataStart + 2, dataStart + nalLength);
                        bits.skipBits(4);
                        int maxSubLayersMinusOne = bits.readBits(3);
                        bits.skipBit();
                        int profileSpace = bits.readBits(2);
                        boolean tierFlag = bits.readBit();
                        int profileIdc = bits.readBits(5);
                        int compatibilityFlags = 0;
                        // The k-th flag read sets bit k, so the first flag in the stream becomes
                        // the least significant bit.
                        for (int bit = 0; bit < 32; bit++) {
                            if (bits.readBit()) {
                                compatibilityFlags |= 1 << bit;
                            }
                        }
                        // Six constraint bytes, passed as read to the codec string builder.
                        int[] constraintBytes = new int[6];
                        for (int k = 0; k < 6; k++) {
                            constraintBytes[k] = bits.readBits(8);
                        }
                        int levelIdc = bits.readBits(8);
                        int toSkip = 0;
                        // For each sub-layer, a set first flag adds 89 bits to skip and a set
                        // second flag adds 8, so two sub-layers with all flags set skip 194 bits.
                        for (int layer = 0; layer < maxSubLayersMinusOne; layer++) {
                            if (bits.readBit()) {
                                toSkip += 89;
                            }
                            if (bits.readBit()) {
                                toSkip += 8;
                            }
                        }
                        bits.skipBits(toSkip);
                        // When sub-layers are present, (8 - maxSubLayersMinusOne) * 2 padding bits
                        // follow the flags; maxSubLayersMinusOne 2 skips 12.
                        if (maxSubLayersMinusOne > 0) {
                            bits.skipBits((8 - maxSubLayersMinusOne) * 2);
                        }
                        // The SPS id is discarded; chroma format 3 adds one extra flag bit.
                        bits.readUnsignedExpGolombCodedInt();
                        int chromaFormatIdc = bits.readUnsignedExpGolombCodedInt();
                        if (chromaFormatIdc == 3) {
                            bits.skipBit();
                        }
                        bits.readUnsignedExpGolombCodedInt();
                        bits.readUnsignedExpGolombCodedInt();
                        // Four conformance window offsets follow only when this flag is set.
                        if (bits.readBit()) {
                            bits.readUnsignedExpGolombCodedInt();
                            bits.readUnsignedExpGolombCodedInt();
                            bits.readUnsignedExpGolombCodedInt();
                            bits.readUnsignedExpGolombCodedInt();
                        }
                        bits.readUnsignedExpGolombCodedInt();
                        bits.readUnsignedExpGolombCodedInt();
                        // Kept because each long-term reference picture entry below spans
                        // log2MaxPicOrderCntLsbMinus4 + 4 bits plus one flag.
                        int log2MaxPicOrderCntLsbMinus4 = bits.readUnsignedExpGolombCodedInt();
                        // When the flag is clear, only the highest sub-layer's three values are
                        // coded, so the loop starts at maxSubLayersMinusOne.
                        boolean subLayerOrderingInfoAbsent = true != bits.readBit();
                        for (int layer = subLayerOrderingInfoAbsent ? maxSubLayersMinusOne : 0; layer <= maxSubLayersMinusOne; layer++) {
                            bits.readUnsignedExpGolombCodedInt();
                            bits.readUnsignedExpGolombCodedInt();
                            bits.readUnsignedExpGolombCodedInt();
                        }
                        // Six block size and transform depth values, read only to advance the
                        // reader.
                        bits.readUnsignedExpGolombCodedInt();
                        bits.readUnsignedExpGolombCodedInt();
                        bits.readUnsignedExpGolombCodedInt();
                        bits.readUnsignedExpGolombCodedInt();
                        bits.readUnsignedExpGolombCodedInt();
                        bits.readUnsignedExpGolombCodedInt();
                        // Scaling list data follows only when both flags are set; the &&
                        // short-circuit leaves the second bit unread if the first is clear.
                        if (bits.readBit() && bits.readBit()) {
                            for (int sizeId = 0; sizeId < 4; sizeId++) {
                                int matrixId = 0;
                                while (matrixId < 6) {
                                    // Size 3 uses only matrices 0 and 3, so its step is 3; the
                                    // other sizes visit all six.
                                    int increment = 3;
                                    if (sizeId != 3) {
                                        increment = 1;
                                    }
                                    if (!bits.readBit()) {
                                        bits.readUnsignedExpGolombCodedInt();
                                        step = increment;
                                    } else {
                                        // The coefficient count is min(64, 1 << (2*sizeId + 4)),
                                        // which is 16 for size 0 and 64 above it; sizes 2 and 3
                                        // also carry a leading DC value.
                                        int min = Math.min(64, 1 << ((sizeId + sizeId) + 4));
                                        if (sizeId > 1) {
                                            bits.readSignedExpGolombCodedInt();
                                        }
                                        for (int k = 0; k < min; k++) {
                                            bits.readSignedExpGolombCodedInt();
                                        }
                                        step = increment;
                                    }
                                    matrixId += step;
                                }
                            }
                        }
                        bits.skipBits(2);
                        if (bits.readBit()) {
                            bits.skipBits(8);
                            bits.readUnsignedExpGolombCodedInt();
                            bits.readUnsignedExpGolombCodedInt();
                            bits.skipBit();
                        }
                        int numShortTermRefPicSets = bits.readUnsignedExpGolombCodedInt();
                        boolean interRefPicSetPrediction = false;
                        int previousNumDeltaPocs = 0;
                        for (int setIndex = 0; setIndex < numShortTermRefPicSets; setIndex++) {
                            // The first set is never predicted, so its flag stays false; each
                            // later set reads its own flag.
                            if (setIndex != 0) {
                                interRefPicSetPrediction = bits.readBit();
                            }
                            if (interRefPicSetPrediction) {
                                bits.skipBit();
                                bits.readUnsignedExpGolombCodedInt();
                                // A predicted set has previousNumDeltaPocs + 1 flags, and a clear
                                // flag is followed by one more bit; previousNumDeltaPocs comes
                                // from the last explicitly coded set.
                                for (int k = 0; k <= previousNumDeltaPocs; k++) {
                                    if (!bits.readBit()) {
                                        bits.skipBit();
                                    }
                                }
                            } else {
                                int numNegativePics = bits.readUnsignedExpGolombCodedInt();
                                int numPositivePics = bits.readUnsignedExpGolombCodedInt();
                                previousNumDeltaPocs = numNegativePics + numPositivePics;
                                for (int k = 0; k < numNegativePics; k++) {
                                    bits.readUnsignedExpGolombCodedInt();
                                    bits.skipBit();
                                }
                                for (int k = 0; k < numPositivePics; k++) {
                                    bits.readUnsignedExpGolombCodedInt();
                                    bits.skipBit();
                                }
                            }
                        }
                        // Long-term reference entries, each log2MaxPicOrderCntLsbMinus4 + 5 bits
                        // wide.
                        if (bits.readBit()) {
                            int numLongTermRefPicsSps = bits.readUnsignedExpGolombCodedInt();
                            for (int k = 0; k < numLongTermRefPicsSps; k++) {
                                bits.skipBits(log2MaxPicOrderCntLsbMinus4 + 4 + 1);
                            }
                        }
                        // Skips two flags; the next bit says whether VUI parameters follow, and
                        // without them the ratio is 1.0.
                        bits.skipBits(2);
                        if (bits.readBit()) {
                            boolean aspectRatioInfoPresent = bits.readBit();
                            if (aspectRatioInfoPresent) {
                                int aspectRatioIdc = bits.readBits(8);
                                // 255 means explicit width and height, so sarWidth 4 and sarHeight
                                // 3 give about 1.333.
                                if (aspectRatioIdc == 255) {
                                    int sarWidth = bits.readBits(16);
                                    int sarHeight = bits.readBits(16);
                                    // A zero in either part would give a ratio of 0 or infinity,
                                    // so 1.0 is used.
                                    if (sarWidth != 0 && sarHeight != 0) {
                                        pixelWidthHeightRatio = ((float) sarWidth) / ((float) sarHeight);
                                    } else {
                                        pixelWidthHeightRatio = 1.0f;
                                    }
                                } else if (aspectRatioIdc < 17) {
                                    // Codes 0 to 16 index the ASPECT_RATIOS table; codes 17 to 254
                                    // are logged and treated as 1.0.
                                    pixelWidthHeightRatio = NalUnits.ASPECT_RATIOS[aspectRatioIdc];
                                } else {
                                    Log.w("NalUnitUtil", new StringBuilder(46)
                                            .append("Unexpected aspect_ratio_idc value: ")
                                            .append(aspectRatioIdc).toString());
                                    pixelWidthHeightRatio = 1.0f;
                                }
                            } else {
                                pixelWidthHeightRatio = 1.0f;
                            }
                            if (bits.readBit()) {
                                bits.skipBit();
                            }
                            if (bits.readBit()) {
                                bits.skipBits(4);
                                if (bits.readBit()) {
                                    bits.skipBits(24);
                                }
                            }
                            if (bits.readBit()) {
                                bits.readUnsignedExpGolombCodedInt();
                                bits.readUnsignedExpGolombCodedInt();
                            }
                            bits.skipBit();
                            bits.readBit();
                        } else {
                            pixelWidthHeightRatio = 1.0f;
                        }
                        // Built only from profile, tier and level fields, so it is set even when
                        // no VUI follows.
                        codecs = CodecStrings.buildHevcCodecString(profileSpace, tierFlag, profileIdc, compatibilityFlags, constraintBytes, levelIdc);
                    }
                    bufferPosition += nalLength + 4;
                    data.skipBytes(nalLength);
                    nalIndex++;
                }
                nalArrayIndex++;
            }
            // An empty record yields an empty list rather than a zero-length buffer.
            return new HevcConfig(csdLength == 0 ? Collections.emptyList() : Collections.singletonList(buffer), lengthSizeMinusOne + 1, pixelWidthHeightRatio, codecs);
        } catch (ArrayIndexOutOfBoundsException e) {
            // System.arraycopy past either array's end throws ArrayIndexOutOfBoundsException, so
            // truncated data ends up as this parse exception.
            throw zzbj.zza("Error parsing HEVC config", e);
        }
    }
}
