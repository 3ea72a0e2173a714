/*
 * Groups independent static helpers whose only shared state is the lazily created message cache.
 * The varint, string and bytes readers take a byte array and an offset. They store what they
 * decode in the register object: 32-bit varints in a, 64-bit varints in b, objects in c. Each
 * returns the offset just past the bytes it consumed, so callers chain reads by feeding each
 * returned offset into the next call. readField dispatches on the low three tag bits and recurses
 * for groups, while the message parsers hand byte sub-ranges to schema objects. The MAC routine
 * turns a 32-byte key and a message into a 16-byte tag using 26-bit limb arithmetic.
 */
package app.codec;

import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import cache.MessageCache;
import config.AppConfig;
import colorspace.ColorSpace;
import colorspace.ColorSpaces;
import graphics.ColorConstants;
import graphics.Float16;
import util.FragmentTransactionUtils;
import resources.ResourcesApi29;
import resources.ResourcesCache;

import com.google.android.gms.internal.firebase_auth_api.c3_2;
import com.google.android.gms.internal.firebase_auth_api.g2;
import com.google.android.gms.internal.firebase_auth_api.l1_2;
import com.google.android.gms.internal.firebase_auth_api.o0_2;
import com.google.android.gms.internal.firebase_auth_api.o1_2;
import com.google.android.gms.internal.firebase_auth_api.p1_2;
import com.google.android.gms.internal.firebase_auth_api.p2_2;
import com.google.android.gms.internal.firebase_auth_api.r2_2;
import com.google.android.gms.internal.firebase_auth_api.v0_2;
import com.google.android.gms.internal.firebase_auth_api.zzags;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Static helpers: color packing, hex encoding, file deletion, theme rebasing, wire-format decoding
 * against a byte[] buffer, and the Poly1305 MAC.
 */
public abstract class ProtoUtils {
    /**
     * Created on first use by parseMessage and reused for every later lookup; it is only touched
     * while the ProtoUtils class lock is held.
     */
    public static MessageCache cache;

    /**
     * Checks red, green and blue against the color space's per-channel minimum and maximum and
     * alpha against 0..1, throwing IllegalArgumentException for any value outside. It then packs
     * the color in one of two layouts depending on whether the space is sRGB.
     */
    public static final long packColor(float red, float green, float blue, float alpha, ColorSpace colorSpace) {
        AppConfig.checkNotNull(colorSpace, "colorSpace");
        boolean inRange = true;
        if (!(red <= colorSpace.getMaxValue(0) && colorSpace.getMinValue(0) <= red)
                || !(green <= colorSpace.getMaxValue(1) && colorSpace.getMinValue(1) <= green)
                || !(blue <= colorSpace.getMaxValue(2) && colorSpace.getMinValue(2) <= blue)
                || !(0.0f <= alpha && alpha <= 1.0f)) {
            inRange = false;
        }
        if (!inRange) {
            throw new IllegalArgumentException("red = " + red + ", green = " + green + ", blue = " + blue + ", alpha = " + alpha + " outside the range for " + colorSpace);
        }
        if (colorSpace.isSrgb()) {
            // sRGB packs 8-bit ARGB with rounding via x*255+0.5 into the upper 32 bits, leaving
            // the lower 32 bits zero. For example, red 1, green 0.5, blue 0 and alpha 1 give
            // A=255, R=255, G=128 and B=0, so 0xFFFF8000 is shifted left by 32.
            return (((((int) ((red * 255.0f) + 0.5f)) << 16) | (((int) ((alpha * 255.0f) + 0.5f)) << 24) | (((int) ((green * 255.0f) + 0.5f)) << 8) | ((int) ((blue * 255.0f) + 0.5f))) & 4294967295L) << 32;
        }
        // Other spaces must report three components in the upper half of model and an id other
        // than -1; only the low 6 bits of the id are kept below.
        if (!((int) (colorSpace.model >> 32) == 3)) {
            throw new IllegalArgumentException("Color only works with ColorSpaces with 3 components".toString());
        }
        int id = colorSpace.id;
        boolean known = id != -1;
        if (!known) {
            throw new IllegalArgumentException("Unknown color space, please use a color space in ColorSpaces".toString());
        }
        short redHalf = Float16.toHalf(red);
        // Layout: red half-float in bits 48 to 63, green in 32 to 47, blue in 16 to 31, alpha as a
        // 10-bit value in bits 6 to 15, and the id in bits 0 to 5. Alpha 0.5 becomes
        // (int)(511.5+0.5) = 512.
        long packed = ((Float16.toHalf(green) & 65535L) << 32) | ((redHalf & 65535L) << 48) | ((Float16.toHalf(blue) & 65535L) << 16) | ((((int) ((Math.max(0.0f, Math.min(alpha, 1.0f)) * 1023.0f) + 0.5f)) & 1023L) << 6) | (id & 63L);
        return packed;
    }

    /**
     * Moves the low 32 bits of the argument into the high half and drops the upper bits;
     * 0x1_000000FF becomes 0x000000FF_00000000.
     */
    public static final long packLowBits(long lo) {
        return (4294967295L & lo) << 32;
    }

    /**
     * Formats each byte as two lowercase hex digits, negative bytes included, so {0x0f, -1} gives
     * "0fff" and an empty array gives "".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", Byte.valueOf(bytes[i])));
        }
        return sb.toString();
    }

    /**
     * An int[] is widened element by element with sign extension into a new array. A long[] is
     * returned as the same array object, and any other input returns null.
     */
    public static long[] toLongArray(Serializable obj) {
        if (obj instanceof int[]) {
            int[] ints = (int[]) obj;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        }
        if (obj instanceof long[]) {
            return (long[]) obj;
        }
        return null;
    }

    /**
     * For a directory, each child is deleted recursively and the result is true only if every
     * child call returned true; false is returned when listFiles() yields null.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return false;
            }
            boolean allDeleted = true;
            for (File child : children) {
                // The recursive call is evaluated before the && check, so every child is still
                // visited after an earlier one fails.
                allDeleted = (deleteRecursively(child) && allDeleted) ? true : false;
            }
            return allDeleted;
        }
        // For a plain file the result of delete() is not consulted, so this branch returns true
        // either way.
        file.delete();
        return true;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * On API 29 and above this delegates to ResourcesApi29. On API 23 to 28 it calls the theme's
     * declared rebase() method through reflection, and below 23 it does nothing.
     */
    public static void rebaseTheme(Resources.Theme theme) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 29) {
            ResourcesApi29.rebase(theme);
        } else if (i >= 23) {
            // The lookup flag and the cached Method are shared by all callers, so both are read
            // and written only while ResourcesCache.lock is held.
            synchronized (ResourcesCache.lock) {
                if (!ResourcesCache.rebaseMethodFetched) {
                    try {
                        Method declaredMethod = Resources.Theme.class.getDeclaredMethod("rebase");
                        ResourcesCache.rebaseMethod = declaredMethod;
                        declaredMethod.setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        String logTag = "ResourcesCompat";
                        Log.i(logTag, "Failed to retrieve rebase() method", e);
                    }
                    // The flag is set even when the lookup failed, so a missing method is looked
                    // up only once and later calls skip straight to the null check.
                    ResourcesCache.rebaseMethodFetched = true;
                }
                Method method = ResourcesCache.rebaseMethod;
                if (method != null) {
                    try {
                        method.invoke(theme);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        String logTag = "ResourcesCompat";
                        Log.i(logTag, "Failed to invoke rebase() method via reflection", e);
                        // Clearing the cached method after a failed invoke makes every later call
                        // skip reflection entirely.
                        ResourcesCache.rebaseMethod = null;
                    }
                }
            }
        }
    }

    /**
     * Reads a varint length into registers.a, then the payload into registers.c, and returns the
     * offset after the payload. For bytes {3, x, y, z} at offset 0, the length byte ends at 1, the
     * payload covers 1 to 3, and 4 is returned.
     */
    public static int readBytes(byte[] bytes, int offset, o0_2 registers) throws zzags {
        int readVarint32 = readVarint32(bytes, offset, registers);
        int length = registers.a;
        if (length < 0) {
            throw zzags.d();
        }
        // The length is checked against the end of the array, not against a message limit.
        if (length > bytes.length - readVarint32) {
            throw zzags.f();
        }
        if (length == 0) {
            registers.c = v0_2.b;
            return readVarint32;
        }
        // A zero length stores v0_2.b without slicing; any other length stores v0_2.m over the
        // payload range.
        registers.c = v0_2.m(bytes, readVarint32, length);
        return readVarint32 + length;
    }

    /**
     * The method lock and the inner block both use the ProtoUtils class lock, so creating the
     * cache and looking up spec happen atomically. The lookup result is cast to MessageInstance,
     * and the cache is built with the argument 1.
     */
    public static synchronized MessageInstance parseMessage(MessageSpec spec) {
        MessageInstance instance;
        synchronized (ProtoUtils.class) {
            if (cache == null) {
                cache = new MessageCache(1);
            }
            MessageCache messageCache = cache;
            instance = (MessageInstance) messageCache.get(spec);
        }
        return instance;
    }

    /**
     * The key must be at least 32 bytes long. Bytes 0 to 15 give the multiplier r and bytes 16 to
     * 31 give the final addend. An empty message skips the loop, so the tag is just bytes 16 to 31
     * of the key, rewritten little-endian.
     */
    public static byte[] poly1305(byte[] key, byte[] message) {
        // r is split into five 26-bit limbs read at byte offsets 0, 3, 6, 9 and 12 with shifts 0,
        // 2, 4, 6 and 8. The extra masks clear the key bits that must be zero before multiplying.
        long r0 = readUnsignedInt(key, 0) >> 0 & 0x3ffffffL;
        long r1 = readUnsignedInt(key, 3) >> 2 & 0x3ffffffL & 0x3ffff03L;
        long r2 = readUnsignedInt(key, 6) >> 4 & 0x3ffffffL & 0x3ffc0ffL;
        long r3 = readUnsignedInt(key, 9) >> 6 & 0x3ffffffL & 0x3f03fffL;
        long r4 = readUnsignedInt(key, 12) >> 8 & 0x3ffffffL & 0xfffffL;
        // Each chunk of up to 16 bytes gets a 1 byte appended. For a 20-byte message, the second
        // chunk holds 4 bytes, then 1 at index 4, and indices 5 to 16 are zeroed so earlier data
        // does not leak in.
        byte[] block = new byte[17];
        long h1 = 0L;
        long h2 = 0L;
        long h3 = 0L;
        long h4 = 0L;
        long h0 = 0L;
        int i = 0;
        while (i < message.length) {
            int min = Math.min(16, message.length - i);
            System.arraycopy(message, i, block, 0, min);
            block[min] = 1;
            if (min != 16) {
                Arrays.fill(block, min + 1, 17, (byte) 0);
            }
            // Limb products that pass 2^130 wrap back multiplied by 5, because 2^130 is congruent
            // to 5 modulo 2^130-5, so r1 to r4 are premultiplied by 5.
            long s4 = r4 * 5L;
            long s3 = r3 * 5L;
            long s2 = r2 * 5L;
            long s1 = r1 * 5L;
            long a0 = h0 + (readUnsignedInt(block, 0) >> 0 & 0x3ffffffL);
            long a1 = h1 + (readUnsignedInt(block, 3) >> 2 & 0x3ffffffL);
            long a2 = h2 + (readUnsignedInt(block, 6) >> 4 & 0x3ffffffL);
            long a3 = h3 + (readUnsignedInt(block, 9) >> 6 & 0x3ffffffL);
            // block[16] lands at bit 24 of limb 4, which is bit 128 overall. It is 1 for a full
            // chunk and 0 for a short chunk, whose appended 1 already sits inside the 16 data
            // bytes.
            long a4 = h4 + (readUnsignedInt(block, 12) >> 8 & 0x3ffffffL | block[16] << 24);
            // Each d is a sum of five products of roughly 26-bit by 29-bit values, which stays
            // well within a signed long. The carry of each d is added into the next before
            // masking.
            long d0 = s1 * a4 + (a3 * s2 + (a2 * s3 + (a1 * s4 + a0 * r0)));
            long d1 = s2 * a4 + (a3 * s3 + (a2 * s4 + (a0 * r1 + a1 * r0))) + (d0 >> 26);
            long d2 = s3 * a4 + (a3 * s4 + (a0 * r2 + a1 * r1 + a2 * r0)) + (d1 >> 26);
            long d3 = a4 * s4 + (a0 * r3 + a1 * r2 + a2 * r1 + a3 * r0) + (d2 >> 26);
            long d4 = a0 * r4 + a1 * r3 + a2 * r2 + a3 * r1 + a4 * r0 + (d3 >> 26);
            // The overflow of the top limb is folded back into limb 0 times 5, and its own carry
            // moves into h1. This can leave h1 slightly above 26 bits until the next round or the
            // final pass.
            long carry = (d4 >> 26) * 5L + (d0 & 0x3ffffffL);
            h1 = (d1 & 0x3ffffffL) + (carry >> 26);
            i += 16;
            h2 = d2 & 0x3ffffffL;
            h3 = d3 & 0x3ffffffL;
            h4 = d4 & 0x3ffffffL;
            h0 = carry & 0x3ffffffL;
        }
        // After the last chunk, carries are propagated once more from h1 upward, and the top
        // overflow wraps into h0 again.
        long h2Carry = h2 + (h1 >> 26);
        long h2Final = h2Carry & 0x3ffffffL;
        long h3Carry = h3 + (h2Carry >> 26);
        long h3Final = h3Carry & 0x3ffffffL;
        long h4Carry = h4 + (h3Carry >> 26);
        long h4Final = h4Carry & 0x3ffffffL;
        long h0Carry = (h4Carry >> 26) * 5L + h0;
        long h0Final = h0Carry & 0x3ffffffL;
        // u is h + 5 - 2^130, which is h minus the modulus. The -67108864 subtracts 2^26 from the
        // top limb, so u4 is negative exactly when h is below the modulus.
        long u0 = h0Final + 5L;
        long h1Final = (h1 & 0x3ffffffL) + (h0Carry >> 26);
        long u1 = h1Final + (u0 >> 26);
        long u2 = (u1 >> 26) + h2Final;
        long u3 = h3Final + (u2 >> 26);
        long u4 = h4Final + (u3 >> 26) + -67108864L;
        // All ones when h < p (keep h), all zeros otherwise (take h - p)
        long keepMask = u4 >> 63;
        long reduceMask = ~keepMask;
        long out1 = h1Final & keepMask | u1 & 0x3ffffffL & reduceMask;
        long out2 = h2Final & keepMask | u2 & 0x3ffffffL & reduceMask;
        long out3 = h3Final & keepMask | u3 & 0x3ffffffL & reduceMask;
        // The 26-bit limbs are repacked into four 32-bit words (limb 0 with the low 6 bits of limb
        // 1, and so on). Then key bytes 16 to 31 are added word by word.
        long word0 = readUnsignedInt(key, 16) + ((h0Final & keepMask | u0 & 0x3ffffffL & reduceMask | out1 << 26) & 0xffffffffL);
        long word1 = readUnsignedInt(key, 20) + ((out1 >> 6 | out2 << 20) & 0xffffffffL);
        long word2 = readUnsignedInt(key, 24) + ((out2 >> 12 | out3 << 14) & 0xffffffffL);
        long word3 = readUnsignedInt(key, 28) + ((out3 >> 18 | (h4Final & keepMask | u4 & reduceMask) << 8) & 0xffffffffL);
        byte[] tag = new byte[16];
        writeUnsignedInt(tag, word0 & 0xffffffffL, 0);
        // Each word's carry above bit 31 is added to the next word; the carry out of the last word
        // is dropped, giving the sum modulo 2^128 written little-endian.
        long sum1 = word1 + (word0 >> 32);
        writeUnsignedInt(tag, sum1 & 0xffffffffL, 4);
        long sum2 = word2 + (sum1 >> 32);
        writeUnsignedInt(tag, sum2 & 0xffffffffL, 8);
        writeUnsignedInt(tag, word3 + (sum2 >> 32) & 0xffffffffL, 12);
        return tag;
    }

    /**
     * Reads a 4-byte little-endian int from {@code bytes} starting at {@code offset}.
     */
    public static int readLittleEndianInt(byte[] bytes, int offset) {
        return ((bytes[offset + 3] & 255) << 24) | (bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8) | ((bytes[offset + 2] & 255) << 16);
    }

    /**
     * Parses into the object schema.zze() returns, passing the limit and endGroup through to
     * parseMergeMessage. It then calls schema.zzf on that object and leaves it in registers.c.
     */
    public static int parseNested(p2_2 schema, byte[] bytes, int offset, int limit, int endGroup, o0_2 registers) {
        l1_2 message = schema.zze();
        int parseMergeMessage = parseMergeMessage(message, schema, bytes, offset, limit, endGroup, registers);
        schema.zzf(message);
        registers.c = message;
        return parseMergeMessage;
    }

    /**
     * Same little-endian read as readLittleEndianInt, but masked into a long so bytes {0xff, 0xff,
     * 0xff, 0xff} give 4294967295 rather than -1.
     */
    public static long readUnsignedInt(byte[] bytes, int offset) {
        return (((bytes[offset + 3] & 255) << 24) | (bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8) | ((bytes[offset + 2] & 255) << 16)) & 4294967295L;
    }

    /**
     * Writes the low 32 bits of value little-endian at offset; any higher bits are ignored.
     */
    public static void writeUnsignedInt(byte[] bytes, long value, int offset) {
        for (int i = 0; i < 4; i++) {
            bytes[offset + i] = (byte) (value & 255);
            value >>= 8;
        }
    }

    /**
     * The first element is parsed at offset without reading a tag. Each later element must be
     * preceded by a tag equal to tag, and every parsed element is appended to list.
     */
    public static int parseRepeatedMessage(p2_2 schema, int tag, byte[] bytes, int offset, int limit, o1_2 list, o0_2 registers) throws zzags {
        l1_2 message = schema.zze();
        int parseLengthDelimited = parseLengthDelimited(message, schema, bytes, offset, limit, registers);
        schema.zzf(message);
        registers.c = message;
        list.add(message);
        while (parseLengthDelimited < limit) {
            int readVarint32 = readVarint32(bytes, parseLengthDelimited, registers);
            // On a different tag the loop stops and returns the offset before that tag, not after
            // it, so the caller reads it again itself.
            if (tag != registers.a) {
                break;
            }
            l1_2 nextMessage = schema.zze();
            parseLengthDelimited = parseLengthDelimited(nextMessage, schema, bytes, readVarint32, limit, registers);
            schema.zzf(nextMessage);
            registers.c = nextMessage;
            list.add(nextMessage);
        }
        return parseLengthDelimited;
    }

    public static int parseDelimited(byte[] bytes, int pos, o1_2 list,
                                     o0_2 registers) {
        try {
            FragmentTransactionUtils.consume(list);
            int p = readVarint32(bytes, pos, registers);
            int limit = registers.a + p;
            if (p < limit) {
                readVarint32(bytes, p, registers);
                throw null;
            }
            if (p != limit) {
                throw zzags.f();
            }
            return p;
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Reads a length-prefixed UTF-8 string from {@code bytes} starting at {@code offset} into {@code registers.c}.
     *
     * @return the new offset after reading the string
     */
    public static int readString(byte[] bytes, int offset, o0_2 registers) throws zzags {
        int readVarint32 = readVarint32(bytes, offset, registers);
        int length = registers.a;
        if (length < 0) {
            throw zzags.d();
        }
        if (length == 0) {
            registers.c = "";
            return readVarint32;
        }
        registers.c = new String(bytes, readVarint32, length, p1_2.a);
        return readVarint32 + length;
    }

    /**
     * Same framing as readString, but the bytes are decoded through c3_2.d instead of the String
     * constructor.
     */
    public static int readValidatedString(byte[] bytes, int offset, o0_2 registers) throws zzags {
        int readVarint32 = readVarint32(bytes, offset, registers);
        int length = registers.a;
        if (length < 0) {
            throw zzags.d();
        }
        if (length == 0) {
            registers.c = "";
            return readVarint32;
        }
        registers.c = c3_2.d(bytes, readVarint32, length);
        return readVarint32 + length;
    }

    /**
     * Reads one field with the given {@code tag} from {@code bytes} starting at {@code offset} and
     * stores its value in {@code unknownFields}.
     *
     * @return the new offset after the field
     */
    public static int readField(int tag, byte[] bytes, int offset, int limit, r2_2 unknownFields, o0_2 registers) throws zzags {
        // The field number is the tag shifted right by 3, and zero is rejected before any bytes
        // are read.
        if ((tag >>> 3) == 0) {
            throw new zzags("Protocol message contained an invalid tag (zero).");
        }
        int wireType = tag & 7;
        // Wire type 0 is a varint read as 64 bits. Its value is taken from registers.b and stored
        // under the full tag.
        if (wireType == 0) {
            int readVarint64 = readVarint64(bytes, offset, registers);
            unknownFields.c(tag, registers.b);
            return readVarint64;
        }
        // Wire type 1 is a fixed 8-byte little-endian value, so the offset moves forward by
        // exactly 8.
        if (wireType == 1) {
            unknownFields.c(tag, readLittleEndianLong(bytes, offset));
            return offset + 8;
        }
        // Wire type 2 is length-prefixed, with the same bounds checks and zero-length handling as
        // readBytes.
        if (wireType == 2) {
            int readVarint32 = readVarint32(bytes, offset, registers);
            int length = registers.a;
            if (length < 0) {
                throw zzags.d();
            }
            if (length > bytes.length - readVarint32) {
                throw zzags.f();
            }
            if (length == 0) {
                unknownFields.c(tag, v0_2.b);
            } else {
                unknownFields.c(tag, v0_2.m(bytes, readVarint32, length));
            }
            return readVarint32 + length;
        }
        if (wireType == 3) {
            // A group ends at a tag with the same field number and wire type 4. Tag 11 (field 1,
            // type 3) gives an end tag of 12, and nested fields are read recursively into a fresh
            // r2_2 until it appears.
            int endTag = (tag & (-8)) | 4;
            r2_2 group = r2_2.b();
            int position = offset;
            int lastTag = 0;
            while (true) {
                if (position >= limit) {
                    break;
                }
                int afterTag = readVarint32(bytes, position, registers);
                int nextTag = registers.a;
                if (nextTag == endTag) {
                    lastTag = nextTag;
                    position = afterTag;
                    break;
                }
                position = readField(nextTag, bytes, afterTag, limit, group, registers);
                lastTag = nextTag;
            }
            // Running past the limit, or reaching the limit without meeting the end tag, is
            // rejected.
            if (position > limit || lastTag != endTag) {
                throw zzags.e();
            }
            unknownFields.c(tag, group);
            return position;
        }
        // Wire types 4, 6 and 7 are rejected here, and only wire type 5 continues below.
        if (wireType != 5) {
            throw new zzags("Protocol message contained an invalid tag (zero).");
        }
        // Wire type 5 is a fixed 4-byte little-endian value.
        unknownFields.c(tag, readLittleEndianInt(bytes, offset));
        return offset + 4;
    }

    /**
     * Reads a varint32 from {@code bytes} starting at {@code offset} into {@code registers.a}.
     *
     * @return the new offset after reading the varint32
     */
    public static int readVarint32(byte[] bytes, int offset, o0_2 registers) {
        // Bytes 0 to 127 are complete in one byte. Anything with the high bit set goes to the slow
        // path, which receives the sign-extended first byte.
        int position = offset + 1;
        byte b = bytes[offset];
        if (b >= 0) {
            registers.a = b;
            return position;
        }
        return readVarint32Slow(b, bytes, position, registers);
    }

    /**
     * Continues reading a varint32 whose first byte {@code firstByte} had its continuation bit set.
     */
    public static int readVarint32Slow(int firstByte, byte[] bytes, int offset, o0_2 registers) {
        // Each byte supplies 7 bits, lowest first. For 0xAC 0x02, the value is 0x2C | 2<<7 = 300
        // and the returned offset is two past the start.
        byte b = bytes[offset];
        int position = offset + 1;
        int value = (firstByte & 127) | ((b & 127) << 7);
        if (b >= 0) {
            registers.a = value;
            return position;
        }
        byte b2 = bytes[position];
        int position2 = position + 1;
        int value2 = value | ((b2 & 127) << 14);
        if (b2 >= 0) {
            registers.a = value2;
            return position2;
        }
        byte b3 = bytes[position2];
        int position3 = position2 + 1;
        int value3 = value2 | ((b3 & 127) << 21);
        if (b3 >= 0) {
            registers.a = value3;
            return position3;
        }
        byte b4 = bytes[position3];
        int position4 = position3 + 1;
        // The fifth byte is not masked, but shifting left by 28 keeps only its low 4 bits inside
        // an int.
        int value4 = value3 | (b4 << 28);
        if (b4 >= 0) {
            registers.a = value4;
            return position4;
        }
        // When the fifth byte still has its continuation bit set, the remaining continuation bytes
        // are skipped and the 32 bits gathered so far are kept.
        while (true) {
            int next = position4 + 1;
            if (bytes[position4] >= 0) {
                registers.a = value4;
                return next;
            }
            position4 = next;
        }
    }

    public static void parseRepeatedGroup(byte[] bytes, int pos, o1_2 list,
                                          o0_2 registers) {
        FragmentTransactionUtils.consume(list);
        readVarint32(bytes, pos, registers);
        throw null;
    }

    /**
     * Reads a varint of any length into registers.b. A first byte from 0 to 127 is returned as is;
     * otherwise 7 bits are added per byte until a byte has its high bit clear.
     */
    public static int readVarint64(byte[] bytes, int offset, o0_2 registers) {
        long first = bytes[offset];
        int position = offset + 1;
        if (first >= 0) {
            registers.b = first;
            return position;
        }
        int next = position + 1;
        byte b = bytes[position];
        long value = (first & 127) | ((long) (b & 127) << 7);
        int shift = 7;
        while (b < 0) {
            b = bytes[next];
            shift += 7;
            value |= (long) (b & 127) << shift;
            next++;
        }
        registers.b = value;
        return next;
    }

    /**
     * Delegates parsing of the range from offset to limit to the schema cast to g2, then records
     * target in registers.c and returns where parsing stopped.
     */
    public static int parseMergeMessage(Object target, p2_2 schema, byte[] bytes, int offset, int limit,
                                        int endGroup, o0_2 registers) {
        int position = ((g2) schema).A(target, bytes, offset, limit, endGroup, registers);
        registers.c = target;
        return position;
    }

    /**
     * The length prefix takes an inline path when it fits in one byte. For length 5 at offset 10,
     * the body covers 11 to 16 and 16 is returned.
     */
    public static int parseLengthDelimited(Object target, p2_2 schema, byte[] bytes, int offset, int limit, o0_2 registers) throws zzags {
        int position = offset + 1;
        int length = bytes[offset];
        if (length < 0) {
            position = readVarint32Slow(length, bytes, position, registers);
            length = registers.a;
        }
        // The body must fit before limit, not merely before the end of the array; a negative
        // length decoded from the slow path is also rejected.
        if (length < 0 || length > limit - position) {
            throw zzags.f();
        }
        schema.c(target, bytes, position, length + position, registers);
        registers.c = target;
        return length + position;
    }

    /**
     * Reads 8 bytes little-endian; each byte is widened through 0xff so no sign bits spread into
     * higher positions.
     */
    public static long readLittleEndianLong(byte[] bytes, int offset) {
        return (bytes[offset] & 0xffL) | ((bytes[offset + 1] & 0xffL) << 8) | ((bytes[offset + 2] & 0xffL) << 16) | ((bytes[offset + 3] & 0xffL) << 24) | ((bytes[offset + 4] & 0xffL) << 32) | ((bytes[offset + 5] & 0xffL) << 40) | ((bytes[offset + 6] & 0xffL) << 48) | ((bytes[offset + 7] & 0xffL) << 56);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
