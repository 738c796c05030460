/*
 * Derives outputSize bytes from data and a key. Normally the input is split into two overlapping
 * halves, each is wrapped in a different IvHolder and stretched by expand through chained
 * transforms mixed with the key, and the two streams are XORed together. When
 * RuntimeMode.IS_STRICT is set, the work goes to a reflective path whose classes and members are
 * named through ThreeDsUtils.decodeText.
 */
package app.text;

import java.lang.reflect.Method;

/**
 * 自定义加密算法，通过分割和异或处理输入数据。
 */
public class SplitXorCipher {

    /**
     * 拆分数据，分别扩展后异或合并；严格模式下改用加密库实现。
     *
     * @param data       要加密的数据。
     * @param key        加密密钥。
     * @param outputSize 加密输出的大小。
     * @return 加密后的数据。
     */
    public static byte[] process(byte[] data, byte[] key, int outputSize) {
        // Strict mode always uses variant 0 of the reflective path.
        if (RuntimeMode.IS_STRICT) {
            // 如果严格运行模式开启，则调用有附加参数的process方法
            return process(data, key, outputSize, 0);
        }

        // 分割输入数据为两部分
        int dataLength = data.length;
        // Rounding up makes odd lengths share the middle byte: with 5 bytes, halfLength is 3, so
        // the halves are bytes 0-2 and 2-4.
        int halfLength = (int) Math.ceil(dataLength / 2.0);
        byte[] firstHalf = new byte[halfLength];
        byte[] secondHalf = new byte[halfLength];

        // 复制输入数据到分布的部分
        System.arraycopy(data, 0, firstHalf, 0, halfLength);
        // The second half is taken from the end, so both halves have the same length.
        System.arraycopy(data, dataLength - halfLength, secondHalf, 0, halfLength);

        // 创建自定义包装类实例，用于加密
        IvHolder firstHolder = new ByteArrayEntryFinder(firstHalf);
        IvHolder secondHolder = new ByteArrayChunk(secondHalf);

        // 加密数据
        byte[] firstEncryption = expand(firstHolder, key, outputSize);
        // Both expansions use the same key and outputSize, so the arrays match in length for the
        // XOR below.
        byte[] secondEncryption = expand(secondHolder, key, outputSize);

        // xor加密逻辑，将加密结果合并
        byte[] resultEncryption = new byte[firstEncryption.length];
        for (int i = 0; i < resultEncryption.length; i++) {
            resultEncryption[i] = (byte) (firstEncryption[i] ^ secondEncryption[i]);
        }

        return resultEncryption;
    }

    // 加密逻辑函数，用于扩展密钥以满足输出大小要求
    public static byte[] expand(IvHolder initialHolder, byte[] key, int outputSize) {
        byte[] result = new byte[outputSize];
        int offset = 0;
        byte[] temp = key;
        // blockSize is in bits. Its byte count sizes the prefix of message that holds the chained
        // value, and the key follows it.
        int keyLength = initialHolder.blockSize / 8;
        byte[] message = new byte[keyLength + key.length];
        System.arraycopy(key, 0, message, keyLength, key.length);

        // 反复变换，直到输出大小满足要求
        while (outputSize > 0) {
            // Each round transforms the previous round's value, starting from the key, so every
            // round puts a new value into the prefix.
            temp = initialHolder.transform(temp).clone();
            System.arraycopy(temp, 0, message, 0, temp.length);
            // message is the current chained value followed by the unchanged key.
            byte[] hmac = initialHolder.transform(message).clone();

            // The last round copies only the bytes still needed: for outputSize 40 and 32-byte
            // outputs, the rounds copy 32 and then 8.
            int length = Math.min(hmac.length, outputSize);
            System.arraycopy(hmac, 0, result, offset, length);
            offset += length;
            outputSize -= length;
        }

        return result;
    }

    // 通过反射调用加密库生成输出，mode 选择所用的实现变体
    public static byte[] process(byte[] data, byte[] key, int outputSize, int mode) {
        byte[] output = new byte[outputSize];
        try {
            Class<?> generatorClass = Class.forName(ThreeDsUtils.decodeText("", 64, 55, 40));
            Object generator = generatorClass.getConstructor().newInstance();
            Class<?> providerClass = Class.forName(ThreeDsUtils.decodeText("", 119, 36, 37));
            Class<?> paramsClass = Class.forName(ThreeDsUtils.decodeText("", 155, 50, 81));
            Method initMethod = generatorClass.getDeclaredMethod(ThreeDsUtils.decodeText("", 205, 19, 95), paramsClass);
            Object factory = new Object();
            Class<?> keyArrayClass = byte[][].class;
            Class<?> bytesClass = byte[].class;
            Method createMethod;
            // Mode 0 reads a factory from a static field. Modes 1 and 2 instead pass the first or
            // second enum constant to a select method on a base factory.
            if (mode == 0) {
                factory = providerClass.getDeclaredField(ThreeDsUtils.decodeText("", 224, 6, 110)).get(null);
                createMethod = Class.forName(ThreeDsUtils.decodeText("", 230, 57, 100))
                        .getMethod(ThreeDsUtils.decodeText("", 287, 5, 11), bytesClass, String.class, keyArrayClass);
            } else {
                Object baseFactory = providerClass.getDeclaredField(ThreeDsUtils.decodeText("", 292, 6, 118)).get(null);
                Class<?> variantClass = Class.forName(ThreeDsUtils.decodeText("", 298, 43, 110));
                Object[] variants = variantClass.getEnumConstants();
                Class<?> factoryClass = Class.forName(ThreeDsUtils.decodeText("", 341, 64, 43));
                Method selectMethod = factoryClass.getMethod(ThreeDsUtils.decodeText("", 405, 7, 84), variantClass);
                createMethod = factoryClass.getMethod(ThreeDsUtils.decodeText("", 412, 5, 60), bytesClass, String.class, keyArrayClass);
                if (mode == 1) {
                    factory = selectMethod.invoke(baseFactory, variants[0]);
                } else if (mode == 2) {
                    factory = selectMethod.invoke(baseFactory, variants[1]);
                }
            }
            // The create method receives the data, an empty string and the key wrapped in a
            // one-element array, and its result initializes the generator.
            Object initialized = initMethod.invoke(generator, createMethod.invoke(factory, data, "", new byte[][]{key}));
            // This call fills output in place, which is why the preallocated array is returned.
            Class.forName(ThreeDsUtils.decodeText("", 417, 37, 44))
                    .getMethod(ThreeDsUtils.decodeText("", 454, 13, 109), bytesClass).invoke(initialized, new Object[]{output});

            // 返回生成的输出
            return output;
        } catch (Exception e) {
            // Any reflective or library failure is rethrown as a ProcessingException that carries
            // only the message.
            throw new ProcessingException(e.getMessage());
        }
    }
}
