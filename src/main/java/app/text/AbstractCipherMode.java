package app.text;

/**
 * Базовый режим шифрования: хранит вспомогательные байты и допустимые
 * интервалы значений режима, а преобразования создаёт через {@link #buildParams}.
 */
public abstract class AbstractCipherMode extends SdkBase {

    /** Интервалы допустимых значений режима. */
    public SpongeParams[] moduli = null;

    /** Выбранное значение режима (см. {@link #setMode}). */
    public int selected;

    /** Дополнительные байты, передаваемые только в четырёхаргументный {@link #buildParams}. */
    public byte[] fill = new byte[0];

    public byte[] cfb = new byte[0];

    static {
        StringCodec.decode("",
                0, 7, 45);
        StringCodec.decode("",
                7, 17, 96);
        StringCodec.decode("",
                24, 7, 23);
    }

    /**
     * <p>Создаёт преобразование из текущих IV и ключа; если IV ещё нет,
     * сначала генерирует его.</p>
     */
    @Override
    public BlockTransform createEncryptor() {
        if (iv == null) {
            generateIv();
        }

        return buildParams(this.iv, this.key, this.cfb);
    }

    @Override
    public void setKey(byte[] key) {
        this.key = key.clone();
    }

    @Override
    public BlockTransform createDecryptor() {
        return buildParams(this.iv, this.key, this.cfb, this.fill);
    }

    public abstract KeyedTransform buildParams(byte[] iv, byte[] key, byte[] cfb, byte[] filler);

    public abstract KeyedTransform buildParams(byte[] iv, byte[] key, byte[] salt);

    @Override
    public BlockTransform newEncryptor(byte[] iv, byte[] key) {
        return buildParams(iv, key, this.cfb);
    }

    @Override
    public BlockTransform newDecryptor(byte[] iv, byte[] key) {
        return buildParams(iv, key, this.cfb, this.fill);
    }

    /**
     * <p>Задаёт значение режима. Ноль принимается всегда, остальные значения
     * должны попасть в один из интервалов; иначе бросается
     * ProcessingException.</p>
     */
    public void setMode(int mode) {
        try {
            if (mode != 0) {
                int i = 0;
                search:
                while (true) {
                    SpongeParams[] ranges = this.moduli;
                    if (i >= ranges.length) {
                        throw new ProcessingException(StringCodec.decode("",
                                31, 24, 113));
                    }

                    SpongeParams range = ranges[i];
                    for (int val = range.start; val <= range.capacity; val += range.offset) {
                        if (val == mode) {
                            break search;
                        }
                    }

                    i++;
                }
            }

            this.selected = mode;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Пробрасывает проверяемое исключение без объявления throws.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
