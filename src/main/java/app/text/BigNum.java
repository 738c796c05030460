package app.text;

// Simplified big integer for MPI computation
public class BigNum {
    static public final String overflowMessage = ThreeDsUtils.getString("",0,16,5);
    static public final String zeroDivisorMessage = ThreeDsUtils.getString("",16,16,11);

    // Unsigned comparison of two digits: a < b
    static public boolean isLessThan(int a, int b) {
        return (a < 0) ^ (a < b) ^ (b < 0);
    }

    // Add magnitudes of two big numbers (a must have at least as many digits as b)
    static public void addMagnitudes(BigNum a, BigNum b, BigNum r) {
        r.positive = true;

        int[] a_digits = a.digits;
        int[] b_digits = b.digits;
        int[] r_digits = r.digits;
        int a_len = a.length;
        int b_len = b.length;
        
        long carry = 0;
        
        // Add explicit digits
        int i = 0;
        for (; i < b_len; i++) {
            carry = (a_digits[i] & 0xFFFFFFFFL) + (b_digits[i] & 0xFFFFFFFFL) + (carry >>> 32);
            r_digits[i] = (int) carry;
        }

        // Carry out of the last explicit digit
        int dgr_4 = carry >>> 32 != 0 ? 1 : 0;

        // Propagate carry through remaining digits
        for ( ; i < a_len; i++) {
            if(dgr_4 != 0)
                dgr_4 = ((r_digits[i] = a_digits[i] + 1) == 0) ? 1 : 0;
            else
                break;
        }

        // Copy remaining unchanged digits if any
        for ( ; i < a_len; i++)
            r_digits[i] = a_digits[i];
        
        // Store the final carry as a new digit
        if(dgr_4 != 0) {
            r.digits[a_len] = 1;
            r.length = a_len + 1;
        }
        else
            r.length = a_len;

        // Set big num sign
        if (!a.positive && !b.positive)
            r.positive = false;
    }

    // Set big number to zero
    static public void setZero(BigNum x) {
        //zero the big num digits, set its length and make it positive
        System.arraycopy(BigNum.ZERO.digits,0,x.digits,0,768);
        x.length = 1;
        x.positive = true;
    }

    // Check if big num is greater than another one
    static public boolean greaterThan(BigNum a, BigNum b) {
        // Check if big numbers has different length
        if (a.length > b.length)
            return true;
        
        if (a.length < b.length)
            return false;

        // Check big numbers digit by digit from MSB to LSB
        int i = a.length - 1;

        while (i > 0) {
            if (a.digits[i] != b.digits[i])
                break;
            i--;
        }

        // If different
        return isGreaterThan(a.digits[i], b.digits[i]);
    }

    // Check if two big nums are equal
    public static boolean equals(BigNum a, BigNum b) {
        if (a.length != b.length)
            return false;
        

        if ((a.positive ^ b.positive) && !(isZero(a) && isZero(b)))
            return false;
        

        for (int i = 0; i < a.length; i++)
            if (a.digits[i] != b.digits[i])
                return false;
        
        return true;
    }

    // Shared constants
    public static final BigNum ZERO = new BigNum(0);
    public static final BigNum ONE = new BigNum(1);

    public BigNum(int n) {
        length = 1;
        digits = new int[768];
        digits[0] = n;
        positive = true;
    }

    // Unsigned comparison of two digits: a > b
    public static boolean isGreaterThan(int a, int b) {
        return (a < 0) ^ (a > b) ^ (b < 0);
    }

    // Get bit value at 1-based position i
    public static int getBit(BigNum a, int i) {
        int i_bit = i - 1;
        return (a.digits[i_bit >> 5] >>> (i_bit & 0x1F)) & 1;
    }

    // Set random digits from 1 to n length [0, 2^32 - 1]
    public static void setRandomBits(BigNum a, int n) throws ProcessingException {
        if(n >= 768)
            throw new ProcessingException(overflowMessage);

        //create a random byte consumer object
        ByteConsumer bc = ByteUtils.getRandom();

        int GET_BYTE_COUNT = 4; //number of needed bytes, default 4
        byte[] out_byte = new byte[GET_BYTE_COUNT]; //output copy for byte consuming

        for(int i = 0; i < n; i++)
        {
            int size = Math.min(out_byte.length, GET_BYTE_COUNT);
            byte[] r = new byte[size];
            bc.nextBytes(r);
            System.arraycopy(r,0,out_byte,0,size);

            a.digits[i] = (int)ByteUtil.toLong(out_byte,0,4);
        }

        // Fill remaining digits with zeros as unused
        a.length = n;
        a.positive = true;
        System.arraycopy(BigNum.ZERO.digits,0, a.digits,n,768 - n);
    }

    public static void setFromBytes(byte[] bytes,BigNum r) throws ProcessingException {
        setFromBytes(bytes, 0, bytes.length, r);
    }

    public static boolean isZero(BigNum a) {
        if(a.length >= 1)
        {
            if(a.length == 1 && a.digits[0] == 0)
                return true;
        }
        else
            return true;

        for(int i = 0; i < a.length; i++)
            if(a.digits[i] != 0)
                return false;

        return true;
    }

    // Read a big-endian byte buffer into the big num
    public static void setFromBytes(byte[] bytes, int offset, int count,BigNum r) throws ProcessingException {
        // Check overflow
        if((count >>> 2) > 768) {
            throw new ProcessingException(overflowMessage);
        }

        // Read full 32-bit digits from the end of the buffer
        r.length = count >> 2;
        int i = 0;

        for (; i < r.length; i++) {
            r.digits[i] =(((bytes[offset + count - 4]) & 0xFF)) << 24 |
                    (((bytes[offset + count - 3]) & 0xFF)) << 16 |
                    (((bytes[offset + count - 2]) & 0xFF)) << 8 |
                    (((bytes[offset + count - 1]) & 0xFF));

            count -= 4;
        }

        // If there is remaining bytes
        if (count > 0) {
            // Get highest digit from the remaining bytes
            r.length++;
            r.digits[i] = 0;
            int shift = 0;

            while (count > 0) {
                r.digits[r.length - 1] |= (((bytes[offset + count - 1]) & 0xFF) << shift);
                count--;
                shift += 8;
            }
        }

        // Normalize big num
        while ((r.digits[r.length - 1] == 0) && (r.length > 1))
            r.length--;
        r.positive = true;
    }

    // Get bit count
    static public int bitLength(BigNum x) {
        int     i = x.length - 1;
        
        // Skip most significant zero digits

        while (i > 1) {
            if (x.digits[i] != 0)
                break;
            
            i--;
        }

        int     n = x.digits[i];

        // Count the bits of the top digit
        int result = i << 5;

        while (isGreaterThan(n, 0)) {
            n >>>= 1;
            result++;
        }

        return result;
    }

    // Check if big num is even
    static public boolean isEven(BigNum x) {
        return (x.digits[0] & 0x01) == 0;
    }

    // Check bit value at position x
    static public boolean testBit(BigNum r, int x) {
        if(x < 0)
            return false;

        return (r.digits[x >>> 5] & (0x01 << (x & 0x1F))) != 0;
    }

    // Swap the big nums held in two single-element holders
    static public void swap(BigNum[] a,BigNum[] b) {
        BigNum temp = a[0];
        a[0] = b[0];
        b[0] = temp;
    }

    // Copy big num value to another
    static public void copy(BigNum dest, BigNum source) {
        System.arraycopy(source.digits,0,dest.digits,0,768);
        dest.length = source.length;
        dest.positive = source.positive;
    }

    // Modular inverse: y = x^(-1) mod n, r receives the gcd
    static public void modInverse(BigNum x, BigNum n, BigNum r,BigNum y) throws ProcessingException {
        
        // Check overflow
        if(n.length > 768 || x.length > 768)
            throw new ProcessingException(overflowMessage);
        
        // Check if n is zero
        if (isZero(n))
            throw new ProcessingException(zeroDivisorMessage);
        

        // Check if x is zero
        if (isZero(x))
            throw new ProcessingException(zeroDivisorMessage);
        

        BigNum u = new BigNum(1);
        BigNum v = new BigNum(1);
        BigNum a = new BigNum(1);
        BigNum b = new BigNum(1);
        BigNum p2 = new BigNum(1);
        BigNum d = new BigNum(1);

        // Binary extended GCD, u -> n, v -> x

        BigNum[] ta = new BigNum[1];
        BigNum[] tb = new BigNum[1];
        BigNum[] tc = new BigNum[1];
        BigNum[] td = new BigNum[1];
        BigNum[] te = new BigNum[1];
        BigNum[] tf = new BigNum[1];

        ta[0] = new BigNum(1);
        tb[0] = new BigNum(1);
        tc[0] = new BigNum(1);
        td[0] = new BigNum(1);

        te[0] = d;

        copy(u,n);
        copy(v,x);
        tf[0] = p2;
        
        tf[0].digits[0] = 1;
        tf[0].length = 1;

        // Remove common factors of two from x and n
        while (isEven(u) && isEven(v)) {
            shiftRightOne(u);
            shiftRightOne(v);
            shiftLeftOne(tf[0]);
        }

        copy(a,u);
        copy(b,v);
        setZero(tc[0]);

        setZero(td[0]);
        
        te[0].digits[0] = 1;
        te[0].length = 1;

        do {
            while (isEven(a)) {
                shiftRightOne(a);

                if (isEven(tb[0]) && isEven(tc[0])) {
                    shiftRightOne(tb[0]);
                    shiftRightOne(tc[0]);
                }
                else {
                    add(tb[0],v,ta[0]);
                    swap(tb,ta);
                    shiftRightOne(tb[0]);
                    subtract(tc[0],u,ta[0]);
                    swap(tc,ta);

                    shiftRightOne(tc[0]);
                }
            }

            while (isEven(b)) {
                shiftRightOne(b);

                if (isEven(td[0]) && isEven(te[0])) {
                    shiftRightOne(td[0]);
                    shiftRightOne(te[0]);
                }
                else {
                    add(td[0],v,ta[0]);
                    swap(td,ta);
                    shiftRightOne(td[0]);
                    subtract(te[0],u,ta[0]);
                    swap(te,ta);
                    shiftRightOne(te[0]);
                }
            }

            if (greaterThan(a, b)  || equals(a, b)) {
                subtract(a,b,a);
                subtract(tb[0],td[0],ta[0]);
                swap(tb,ta);
                subtract(tc[0],te[0],ta[0]);
                swap(tc,ta);
            } else {
                subtract(b,a,b);
                subtract(td[0],tb[0],ta[0]);
                swap(td,ta);
                subtract(te[0],tc[0],ta[0]);
                swap(te,ta);
            }
        } while (!isZero(a));
        
        // gcd = common power of two * b
        mult(tf[0],b,ta[0]);
        swap(tf,ta);

        if(tf[0] != p2)
            p2 = tf[0];

        BigNum result = te[0];

        // Bring the coefficient into the positive range
        while(!result.positive)
        {
            add(result,n,ta[0]);
            swap(te,ta);
            result = te[0];
        }

        // Assign result to outputs
        copy(r,p2);
        copy(y,result);
    }

    // Montgomery multiplication: t = a * b / R mod m
    static public void montgomeryMultiply(BigNum a, BigNum b,  BigNum m, int mm, int n, BigNum t) throws ProcessingException {
        // Check overflow
        if (a.length > 768 || b.length > 768 || m.length > 768 || n >= 768)
            throw new ProcessingException(overflowMessage);

        // Check if modulus (m) is zero
        if (isZero(m))
            throw new ProcessingException(zeroDivisorMessage);
        

        // Reset limbs of the accumulator
        for (int i = 0; i <= n; i++)
            t.digits[i] = 0;
        
        // Initial b low limb
        int tmp0 = b.digits[0];
        
        // Calculating T = (T + a[i] * B + q * M) / 2^32 for each limb of A
        for (int i = 0; i < n; i++) {
            // Initial a current limb
            int ai = a.digits[i];
            int t0 = t.digits[0];
            long u0 = ai & 0xFFFFFFFFL;
            long p0 = (b.digits[0] & 0xFFFFFFFFL) * u0;

            // q = (t0 + a[i] * b0) * mm (mod (2^32))
            long q = (ai * tmp0 + t0) * mm & 0xFFFFFFFFL;
            long r0 = (m.digits[0] & 0xFFFFFFFFL) * q;
            long carry = 0;

            // The low limb vanishes by choice of q, only its carry is kept
            long u1 = ((p0 & 0xFFFFFFFFL) + (r0 & 0xFFFFFFFFL) + (t0 & 0xFFFFFFFFL) + carry >>> 32)
                    + (p0 >>> 32) + (r0 >>> 32) + carry;
            int lo = (int) u1;
            int hi = (int) (u1 >>> 32);

            // Accumulate the remaining limbs shifted down by one limb
            for (int j = 1; j < n; j++) {
                long pj = (b.digits[j] & 0xFFFFFFFFL) * u0;
                long rj = (m.digits[j] & 0xFFFFFFFFL) * q;
                long sum = (pj & 0xFFFFFFFFL) + (rj & 0xFFFFFFFFL) + (t.digits[j] & 0xFFFFFFFFL) + (lo & 0xFFFFFFFFL);
                t.digits[j - 1] = (int) sum;
                long next = (sum >>> 32) + (pj >>> 32) + (rj >>> 32) + (hi & 0xFFFFFFFFL);
                lo = (int) next;
                hi = (int) (next >>> 32);
            }

            long top = (t.digits[n] & 0xFFFFFFFFL) + (lo & 0xFFFFFFFFL);
            t.digits[n - 1] = (int) top;
            t.digits[n] = (int) ((top >>> 32) + (hi & 0xFFFFFFFFL));
        }

        // Update T's length with the extra limb
        t.length = n + 1;

        normalize(t);

        if (greaterThan(t, m))
            subtract(t, m, t);

        t.length = n;
    }

    // Signed addition: r = a + b
    public static void add(BigNum a,BigNum b,BigNum r) throws ProcessingException
    {
        // Check overflow
        if (a.length > 768 || b.length > 768)
            throw new ProcessingException(overflowMessage);

        boolean aPositive = a.positive;

        if (aPositive && !b.positive) {
            // a + (-b) = a - b
            b.positive = true;
            subtract(a, b, r);
            if (b != r)
                b.positive = false;
        }
        else if (!aPositive && b.positive) {
            // (-a) + b = b - a
            a.positive = true;
            subtract(b, a, r);
            if (a != r)
                a.positive = false;
        }
        else if (a.length < b.length)
            addMagnitudes(b, a, r);
        else
            addMagnitudes(a, b, r);
    }

    // Signed subtraction: r = a - b
    public static void subtract(BigNum a,BigNum b,BigNum r) throws ProcessingException {
        boolean aPositive = a.positive;

        if (!aPositive && b.positive) {
            // (-a) - b = -(a + b)
            a.positive = true;
            add(a, b, r);
            a.positive = false;
            r.positive = false;
            return;
        }

        if (aPositive && !b.positive) {
            // a - (-b) = a + b
            b.positive = true;
            add(a, b, r);
            b.positive = false;
            r.positive = true;
            return;
        }

        if (!aPositive && !b.positive) {
            // (-a) - (-b) = b - a
            a.positive = true;
            b.positive = true;
            subtract(b, a, r);
            if (b != r)
                b.positive = false;
            if (a != r)
                a.positive = false;
            return;
        }

        if (greaterThan(b, a)) {
            subtractMagnitudes(b, a, r);
            r.positive = false;
        }
        else
            subtractMagnitudes(a, b, r);

        // Set sign of the result
        if (!a.positive && !b.positive)
            r.positive = !r.positive;
    }

    // Shift left one bit
    public static void shiftLeftOne(BigNum a) throws ProcessingException {
        // Start at the digit above the highest used one
        int     dgr_4 = a.length;

        if (dgr_4 >= 768)
            throw new ProcessingException(overflowMessage);
        

        a.digits[dgr_4] = 0;

        while(dgr_4 >= 1) {
            a.digits[dgr_4] = (a.digits[dgr_4] << 1) | (a.digits[dgr_4 - 1] >>> 31);
            dgr_4--;
        }

        a.digits[0] <<= 1;

        if(a.digits[a.length] != 0)
            a.length++;
    }

    // Shift right one bit
    public static void shiftRightOne(BigNum a) throws ProcessingException {
        int length_add = a.length;

        if (length_add > 768)
            throw new ProcessingException(overflowMessage);
        

        a.digits[length_add] = 0;

        // Iterate digits in increasing order, pulling in the low bit of the next one
        for (int i = 0; i < a.length; i++) {
            a.digits[i] = (a.digits[i] >>> 1) | (a.digits[i + 1] << 31);
        }

        if(a.digits[a.length - 1] == 0 && a.length > 1)
            a.length--;

    }

    // Shift right by count bits
    public static void shiftRightBits(BigNum a,int count) throws ProcessingException {
        if(count == 0) return;

        int length_add = a.length;
        if (length_add > 768)
            throw new ProcessingException(overflowMessage);

        int s_lo = count & 0x1F; //bit shift within a digit
        int s_hi = count >>> 5; //whole digit shift count

        if(s_hi >= length_add)
        {
            a.digits[0] = 0;
            a.length = 1;
            return;
        }

        if(s_lo == 0)
        {
            //word shift the number to right by s_hi amount of words
            for(int i = 0; i < a.length - s_hi; i++) {
                a.digits[i] = a.digits[i + s_hi];
            }
            a.length = a.length - s_hi;
        }
        else
        {
            for(int i = 0; i < a.length - s_hi - 1; i++)
            {
                a.digits[i] = (a.digits[i + s_hi] >>> s_lo) | (a.digits[i + s_hi + 1] << (32 - s_lo));
            }

            if((a.digits[a.length - s_hi - 1] = a.digits[a.length - 1] >>> s_lo) == 0 && a.length - s_hi > 1)
                a.length = a.length - s_hi - 1;
            else
                a.length = a.length - s_hi;
        }
    }

    // Subtract magnitudes: r = |a| - |b|, expects |a| >= |b|
    static public void subtractMagnitudes(BigNum a,BigNum b,BigNum r) {
        // Equal numbers give zero
        if (equals(a,b)) {
            setZero(r);
            return ;
        }

        int a_len = a.length;
        int b_len = b.length;
        int[] r_digits = r.digits;
        int[] a_digits = a.digits;
        int[] b_digits = b.digits;
        
        long carry = 0;
        int i = 0;

        for (; i < b_len; i++) {
            carry = ((a_digits[i] & 0xFFFFFFFFL) - (b_digits[i] & 0xFFFFFFFFL) + (carry >> 32));
            r_digits[i] = (int)carry;
        }

        // Borrow out of the last explicit digit
        int dgr_4 = carry >> 32 != 0 ? 1 : 0;

        for(; i < a_len && dgr_4!=0; i++) {
            dgr_4 = (r_digits[i] = a_digits[i] - 1) == -1 ? 1 : 0;
        }

        // Copy remaining unchanged digits
        for (; i < a_len; i++)
            r_digits[i] = a_digits[i];

        r.length = a_len;

        // Drop leading zero digits
        while (r.digits[r.length - 1] == 0 && r.length > 1)
            r.length--;

        r.positive = true;
    }

    // Set or clear bit at position j_full
    static public void setBit(BigNum a, int j_full, boolean pin) throws ProcessingException {
        // Check overflow
        if(a.length > 768 || j_full >>> 5 >= 768) {
            throw new ProcessingException(overflowMessage);
        }

        if(pin)
            a.digits[j_full >>> 5] |= 1 << (j_full & 0x1F);
        else
            a.digits[j_full >>> 5] &= ~(1 << (j_full & 0x1F));

        if(j_full >>> 5 >= a.length)
            a.length = (j_full >>> 5) + 1;
    }

    // Drop leading zero digits
    public static void normalize(BigNum a) throws ProcessingException{
        // Check overflow
        if(a.length > 768)
            throw new ProcessingException(overflowMessage);

        int   idx = a.length - 1;

        //compare the digit from tail to head
        while(idx > 0 && a.digits[idx] == 0) {
            idx--;
        }

        a.length = idx + 1;
    }

    // Remainder: r = a mod b
    public static void mod(BigNum a, BigNum b, BigNum r) throws ProcessingException {

        // Check overflow
        if (a.length > 768 ||
                b.length > 768 ||
                b.length > 768)
            throw new ProcessingException(overflowMessage);


        // Check divisor is zero
        if (isZero(b)) {
            throw new ProcessingException(zeroDivisorMessage);
        }

        // Temporary remainder
        BigNum r_tmp = new BigNum(1);

        setZero(r);

        int bitMaxLength = bitLength(a);

        // We iterate from MSB of dividend to LSB
        for (int i = bitMaxLength; i >= 1; i--) {
            //shift left one bit
            shiftLeftOne(r);
            //set the digit low bit as dividend current bit
            r.digits[0] |= getBit(a, i);
            
            if (greaterThan(r, b)) { //check if remainder is greater than the divisor
                subtract(r, b, r_tmp); // r_tmp = r - b
                copy(r, r_tmp);   // r = r_tmp
            } else if (equals(r, b)) {
                setZero(r);  // Set remainder to zero if remainder == divisor
            }
        }
    }

    // Multiplication: r = a * b
    public static void mult(BigNum a, BigNum b, BigNum r) throws ProcessingException {
        // Check overflow
        if(a.length > 768 || b.length > 768)
            throw new ProcessingException(overflowMessage);

        if (isZero(a) || isZero(b)) {
            setZero(r);
            return;
        }
        
        int a_len = a.length;
        int b_len = b.length;
        int[] a_digits = a.digits;
        int[] b_digits = b.digits;
        int[] r_digits = r.digits;

        long carry = 0;
        
        int k_4 = 0;

        // First row: b * a[0]
        for (int i = 0; i < b_len; i += 1) {
            long md_32 = (b_digits[i] & 0xFFFFFFFFL) * (a_digits[0] & 0xFFFFFFFFL) + carry;

            r_digits[k_4] = (int)md_32;

            carry = (md_32 >>> 32);

            k_4++;
        }

        r_digits[k_4] = (int)carry;

        // Accumulate the remaining rows: r += b * a[i] shifted by i digits
        for (int i = 1; i < a_len; i += 1) {
            int k = i;
            long row_carry = 0;

            for (int j = 0; j < b_len; j++) {
                long md_32 = (b_digits[j] & 0xFFFFFFFFL) * (a_digits[i] & 0xFFFFFFFFL)
                        + (r_digits[k] & 0xFFFFFFFFL) + row_carry;

                r_digits[k] = (int)md_32;

                row_carry = (md_32 >>> 32);

                k++;
            }

            r_digits[b_len + i] = (int)row_carry;
        }

        r.length = a_len + b_len;

        if (a.positive ^ b.positive) {
            r.positive = false;
        }
        else
            r.positive = true;
            

        normalize(r);
    }

    public int[] digits;
    public int length;
    public boolean positive;

}
