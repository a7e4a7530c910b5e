/*
 * Groups stateless numeric helpers with no shared state between calls: BigDecimal rounding,
 * greatest common divisor and least common multiple, aspect-ratio strings, eight in-place int
 * array sorts, and fraction and remainder helpers. It also evaluates a cubic Bézier curve and a
 * Gaussian density, checks strings against regular expressions, and converts between byte arrays
 * and short, int or long in either byte order. It pads strings to a fixed width with a repeated
 * token. getProportion and getMinCommonMultiple reduce through getMaxCommonDivisor. The addZero
 * methods all delegate to addFormatStringForNum. Each sort reorders the caller's array directly
 * and returns nothing.
 */
package tv.danmaku.ijk.media.player.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathUtil {

    private static final String TAG = "MathUtil";

    /**
     * Values for the flag argument of addZeroForNum and addFormatStringForNum: 1 prepends the pad
     * token and 2 appends it.
     */
    public static final int ADD_ZERO_FROM_LEFT_ONLY = 1;
    public static final int ADD_ZERO_FROM_RIGHT_ONLY = 2;

    /**
     * 四舍五入
     *
     * @param v        要处理的值
     * @param scale    保留的小数点
     * @param roundUp  四舍五入
     * @return 处理完成的值
     */
    public static double round(double v, int scale, int roundUp) {
        // BigDecimal.valueOf(double) uses the shortest decimal string of v, so 2.675 rounds to
        // 2.68 at scale 2 with ROUND_HALF_UP. roundUp is a BigDecimal
        // rounding-mode constant such as BigDecimal.ROUND_HALF_UP.
        BigDecimal bDecimal = BigDecimal.valueOf(v);
        return bDecimal.setScale(scale, roundUp).doubleValue();
    }

    /**
     * 四舍五入
     *
     * @param v        要处理的值
     * @param scale    保留的小数点
     * @param roundUp  四舍五入
     * @return 处理完成的值
     */
    public static float round(float v, int scale, int roundUp) {
        // Unlike the double overload, new BigDecimal(float) takes the exact binary value of v
        // widened to double. A decimal that looks halfway may therefore round up or down depending
        // on how the float is stored.
        BigDecimal bDecimal = new BigDecimal(v);
        return bDecimal.setScale(scale, roundUp).floatValue();
    }


    /**
     * 最大公约数
     */
    public static int getMaxCommonDivisor(int m, int n) {
        // Worked case for 12 and 18: the values swap to m=18, n=12, then 18 % 12 = 6, so the
        // method recurses with (12, 6). 12 % 6 is 0, so it returns 6. A zero n makes the remainder
        // throw ArithmeticException.
        if (m < n) {// 保证m>n,若m<n,则进行数据交换
            int temp = m;
            m = n;
            n = temp;
        }
        if (m % n == 0) {// 若余数为0,返回最大公约数
            return n;
        } else {// 否则,进行递归,solve(原较小数,原较小数除以余数的余数)
            return getMaxCommonDivisor(n, m % n);
        }
    }

    /**
     * 最大公约数（辗转相除法，非递归）
     */
    public static int getMaxCommonDivisor2(int m, int n) {
        // Iterative Euclid. When m < n the first loop pass itself swaps the roles: for 4 and 6, n
        // becomes 4 and m becomes 6 % 4 = 2, then n becomes 2 and m becomes 0, so it returns 2.
        if (m >= n) {
            m %= n;
            if (m == 0) {// 若余数为0,返回最大公约数
                return n;
            }
        }

        int temp;
        do {
            temp = n;
            n = m;
            m = temp % n;
        } while (m != 0);

        return n;
    }

    /**
     * 获取宽高
     *
     * @param w
     * @param h
     * @return
     */
    public static String getProportion(int w, int h) {
        // A zero side would break the divisor step, so the raw values come back unreduced, for
        // example "0:720".
        if (w == 0 || h == 0) {
            return w + ":" + h;
        }

        // 1920 and 1080 share a greatest divisor of 120, giving "16:9".
        int OK = getMaxCommonDivisor(w, h);
        return w / OK + ":" + h / OK;
    }

    /**
     * 快速排序法
     * 用分治法解决问题。首先找一个基数（待排序数列第一个数即blah）,将大于blah的数放到blah的右边，小于blah的数放到blah的左边。
     * 递归方法将左右两边的数仍用此方法解决
     *
     * @param unsorted 待排序序列
     */
    public static void quickSort(int[] unsorted) {
        // An empty array gives h = -1, so the recursion's l < h test ends it at once.
        _quickSort(unsorted, 0, unsorted.length - 1);
    }

    private static void _quickSort(int[] unsorted, int l, int h) {
        /*以待排序序列第一个数blah为基准点，所有比blah小的元素安放在其左边，
         *所有比blah大的元素安放在其右边*/
        if (l < h) {
            // getMiddle leaves the pivot at its final index. Only the two ranges on either side of
            // that index still need sorting, so the pivot itself is excluded from both calls.
            int mpIndex = getMiddle(unsorted, l, h);
            /*对左边序列进行递归快速排序*/
            _quickSort(unsorted, l, mpIndex - 1);
            /*对右边序列进行递归快速排序*/
            _quickSort(unsorted, mpIndex + 1, h);
        }
    }

    private static int getMiddle(int[] unsorted, int l, int h) {
        // Hole-filling partition: the first element is copied out, which leaves a hole at l.
        // Elements smaller than base are moved from the right end into that hole, and larger ones
        // from the left end into the new hole at h. The two indices meet where base belongs.
        int base = unsorted[l];
        while (l < h) {
            /*当头指针小于尾指针并且尾指针大于基准点时，尾指针向前移动*/
            while (l < h && unsorted[h] >= base) {
                // Elements equal to base are skipped on both sides, so duplicates stay where they
                // are instead of being swapped back and forth.
                h--;
            }
            /*将比基准点小的数交换到前面*/
            unsorted[l] = unsorted[h];
            /*当头指针小于尾指针并且头指针小于基准点时，头指针向后移动*/
            while (l < h && unsorted[l] <= base) {
                l++;
            }
            /*将比基准点大的数交换到后面*/
            unsorted[h] = unsorted[l];
        }
        /*最后将基准点放入中间位置*/
        unsorted[l] = base;
        /*返回中间位置*/
        return l;
    }

    public static void shellSort(int[] array) {
        /*gap间隔值，控制步长*/
        int gap = 1, i, j;
        int len = array.length;
        int temp;

        // Builds the 1, 4, 13, 40 gap sequence. For length 35, len / 3 is 11, so gap stops at 13
        // and the passes use 13, 4, then 1.
        while (gap < len / 3) {
            gap = gap * 3 + 1;
        }

        for (; gap > 0; gap /= 3) {
            for (i = gap; i < len; i++) {
                // 将a[i],插入到所在的组完成gap/3分组插入排序;
                temp = array[i];
                // Insertion sort within one gap-strided chain. The final pass with gap 1 is a
                // plain insertion sort, which guarantees full order.
                for (j = i - gap; j >= 0 && array[j] > temp; j -= gap) {
                    array[j + gap] = array[j];
                }
                array[j + gap] = temp;
            }
        }
    }


    /**
     * 冒泡排序法
     * 依次比较相邻的两个数，将小数放在前面，大数放在后面，直至最后一个数为最大数
     *
     * @param unsorted待排序序列
     */
    public static void bubbleSort(int[] unsorted) {
        /*比较unsorted.length - 1 次，其中每次比较unsorted.length - 1 - i次*/
        for (int i = 0; i < unsorted.length - 1; i++) {
            // After pass i, the last i + 1 slots hold the largest values in final order, so the
            // inner bound shrinks by one each pass.
            for (int j = 0; j < unsorted.length - 1 - i; j++) {
                if (unsorted[j] > unsorted[j + 1]) {
                    int temp = unsorted[j];
                    unsorted[j] = unsorted[j + 1];
                    unsorted[j + 1] = temp;
                }
            }
        }
    }

    /**
     * 选择排序法
     * 首先将第一个数与后面所有数进行比较，得到最小数，放在第一个数的位置；
     * 然后将第二个数与后面所有的数比较，得到最小数，放在第二个数位置...
     * 以此类推，直至完成排序
     *
     * @param unsorted 待排序序列
     */
    public static void selectSort(int[] unsorted) {
        /*当前正在处理的基准点*/
        for (int i = 0; i < unsorted.length; i++) {
            /*保存当前基准点
             * *起初将当前基准点作为最小元素的下标，
             * 之后遇到比该元素小的元素对这个下标更新。记为blah
             * */
            int pointer = i;
            /*比较基准点后面的元素*/
            for (int j = i + 1; j < unsorted.length; j++) {
                // A strict < keeps the first of equal minimums, so the swap below may be a
                // self-swap when i already holds the minimum.
                if (unsorted[j] < unsorted[pointer]) {
                    /*更新最小元素的下标*/
                    pointer = j;
                }
            }
            int temp = unsorted[pointer];
            unsorted[pointer] = unsorted[i];
            unsorted[i] = temp;
        }
    }

    /**
     * 堆排序法
     * 1.将给定序列构成一个大顶堆 最大堆
     * 2.将这个序列中的最大值（即堆顶元素，也就是最大的元素）与末尾元素交换；
     * <p>
     * 3.将序列中除去末尾元素的剩余元素重新构成一个大顶堆；（注意：因为前面已经将最大值和队尾元素进行交换，所以这时候只需要将队顶
     * 元素进行下沉）
     * 4.依次类推，直到序列中只剩一个元素为止；
     *
     * @param unsorted 待排序序列
     */
    public static void heapSort(int[] unsorted) {
        // last is an inclusive bound throughout. For an empty array it is -1, (-1 - 1) >> 1 is -1,
        // and neither loop runs.
        int last = unsorted.length - 1;
        /*创建大顶堆，从最后一个父节点开始逐个向前调整*/
        for (int father = (last - 1) >> 1; father >= 0; father--) {
            // (last - 1) >> 1 is the parent of the last index; heapifying from there back to 0
            // fixes the children before their parents.
            maxHeapify(father, last, unsorted);
        }
        /*将最大值与最后一个元素交换,并且再次构造大顶堆*/
        for (int i = last; i > 0; i--) {
            /*交换最后一个和根节点*/
            int temp = unsorted[i];
            // Moves the current maximum into slot i, then shrinks the heap bound to i - 1 so the
            // sorted tail is never touched again.
            unsorted[i] = unsorted[0];
            unsorted[0] = temp;
            /*pointlength下标*/
            maxHeapify(0, i - 1, unsorted);
        }
    }

    /**
     * 交换i,j 元素
     *
     * @param i        交换元素 1
     * @param j        交换元素 2
     * @param unsorted 待交换序列
     */
    private static void swap(int i, int j, int[] unsorted) {
        int temp = unsorted[i];
        unsorted[i] = unsorted[j];
        unsorted[j] = temp;
    }

    /**
     * 最大堆调整
     *
     * @param parent   调整最大堆的父结点
     * @param pointlen 调整边界
     * @param unsorted 待排序数组
     */
    private static void maxHeapify(int parent, int pointlen, int[] unsorted) {
        /*左子节点*/
        int leftChild = (parent << 1) + 1;
        /*右子节点*/
        int rightChild = leftChild + 1;
        /*若左子节点已经下标越界，不进行调整*/
        if (leftChild > pointlen) {
            return;
        }
        /*记录较大子元素下标，先设为左*/
        int bigChild = leftChild;
        /*若右子节点比左大，则为右*/
        if ((rightChild <= pointlen) && (unsorted[rightChild] > unsorted[leftChild])) {
            // Right child wins only when strictly larger, so ties go to the left child.
            bigChild = rightChild;
        }
        /*if the biggest child is greater than the top node, change the position*/
        if (unsorted[bigChild] > unsorted[parent]) {
            swap(bigChild, parent, unsorted);
            // After the swap, the old parent value may be smaller than its new children, so it
            // keeps sinking until it is a leaf or no child is larger.
            maxHeapify(bigChild, pointlen, unsorted);
        }
    }

    /**
     * 直接插入排序
     * 数列中位置为j，取出尾元素然后插入合适的位置，
     * 也就是在前面比较当前元素若大于改元素，将改元素向右移动，
     * 待遇到比它小的元素，插入到它的后面，前面的元素仍然保持有序
     *
     * @param unsorted待排序序列
     */
    public static void insertSort(int[] unsorted) {
        /*遍历除了0以外余下的所有元素position*/
        for (int i = 1; i < unsorted.length; i++) {
            /*保存当前元素值*/
            int temp = unsorted[i];
            /*保存当前元素位置*/
            int j = i;
            /*判断j-1前面的是否还有元素，temp插入j-1的情况*/
            while (j > 0 && unsorted[j - 1] > temp) {
                /*将前一个元素赋值给当前元素，并改变j*/
                unsorted[j] = unsorted[j - 1];
                // Shifts larger elements one slot right, which opens a hole where temp belongs.
                // Equal elements are not shifted, so the sort is stable.
                --j;
            }
            /*最终插入操作*/
            unsorted[j] = temp;
        }
    }

    /**
     * 归并排序法
     * 递归版：
     * 1.将数组分成相等的两半
     * 2.分别对两半递归执行归并排序
     * 3.合并两个排好序的那一半，得到最终排序数组
     *
     * @param unsorted 待排序序列
     */
    public static void mergingSort(int[] unsorted) {
        // h is an inclusive index; an empty array passes -1 and sort does nothing.
        sort(unsorted, 0, unsorted.length - 1);
    }

    private static void sort(int[] unsorted, int l, int h) {
        // mid rounds down, so the left half gets the extra element for odd-sized ranges, for
        // example 0..4 splits into 0..2 and 3..4.
        if (l < h) {
            /*分割数组*/
            int mid = (l + h) / 2;
            sort(unsorted, l, mid);
            sort(unsorted, mid + 1, h);
            merge(unsorted, l, mid, h);
        }
    }

    /*
     * 在递归排序后将分割好的数组排好序重新合并成一个大的有序数组
     *比较切割之后的左右两部分数组对应元素大小重新放入新的数组
     */
    private static void merge(int[] unsorted, int l, int mid, int h) {
        // assist is indexed with the same positions as unsorted, so only slots l..h are written
        // and read back.
        int[] assist = new int[unsorted.length];
        // apoint walks the right half from mid + 1. bpoint keeps the original l for the copy-back,
        // because l itself is advanced.
        int apoint = mid + 1;
        int bpoint = l;
        int abpoint = bpoint;
        /*合并后新数组的基准点*/
        while (l <= mid && apoint <= h) {
            /*比较切割的左右两部分*/
            if (unsorted[l] <= unsorted[apoint]) {
                assist[abpoint++] = unsorted[l++];
            } else {
                assist[abpoint++] = unsorted[apoint++];
            }
        }
        /*复制右序列剩余元素*/
        while (apoint <= h) {
            assist[abpoint++] = unsorted[apoint++];
        }
        /*复制左序列剩余元素*/
        while (l <= mid) {
            assist[abpoint++] = unsorted[l++];
        }
        /*复原数组---unsorted数组为更变数组，是sort传下来的参数，赋值作用*/
        while (bpoint <= h) {
            // Copies the merged l..h slice back in place; slots outside that range in unsorted are
            // untouched.
            unsorted[bpoint] = assist[bpoint++];
        }
    }

    /**
     * 基数排序（桶排序升级）
     * 1.取得数组中的最大数，并取得位数；
     * 2.arr为原始数组，从最低位开始取每个位组成radix数组；
     * 3.对radix进行计数排序（利用计数排序适用于小范围数的特点）；
     *
     * @param unsorted 待排序序列
     */
    public static void radixSort(int[] unsorted) {
        /*找出最大数*/
        int max = Math.abs(unsorted[0]);
        // Reads unsorted[0] before any length check, so the array needs at least one element.
        for (int i = 1; i < unsorted.length; i++) {
            if (Math.abs(unsorted[i]) > max) {
                max = Math.abs(unsorted[i]);
            }
        }
        /*求最大数的位数*/
        int maxDigit = 0;
        // Number of decimal digits of the largest magnitude, for example 99 gives 2. If it is 0, no
        // pass runs and the array is left unchanged.
        while (max > 0) {
            max = max / 10;
            maxDigit = maxDigit + 1;
        }

        /*创建-9到9桶占位*/
        ArrayList bucketList = new ArrayList();
        // Java's % keeps the sign of the dividend, so a digit ranges from -9 to 9. The 19 buckets
        // cover that range with index digit + 9.
        for (int i = 0; i < 19; i++) {
            ArrayList tempList = new ArrayList<Integer>();
            bucketList.add(tempList);
        }

        /*对每部分进行分别排序*/
        for (int i = 0; i < maxDigit; i++) {
            /*根据每部分数值，一一对应的相应的桶中，桶本身为-9到9个数*/
            for (int value : unsorted) {
                // Digit i of value keeps value's sign. For -25 and i = 0, -25 % 10 is -5 and
                // dividing by 1 gives -5, so it goes in bucket 4. Negative digits drain first,
                // which is how negatives end up before positives.
                int temp = (value % (int) Math.pow(10, i + 1)) / (int) Math.pow(10, i);
                /*中间存储值*/
                ArrayList tempList = (ArrayList) bucketList.get(temp + 9);
                tempList.add(value);
                /*更新桶中值*/
                bucketList.set(temp + 9, tempList);
            }

            /*标志，将原数组进行更新覆盖*/
            int tempIndex = 0;
            /*对每部分桶中值进行重新排序*/
            for (int t = 0; t < 19; t++) {
                // Buckets drain in index order, first in first out, so each pass is stable. That
                // keeps the order from the lower digits already sorted.
                ArrayList tempList = (ArrayList) bucketList.get(t);
                while (tempList.size() > 0) {
                    // Draining empties every bucket, so the same lists are reused by the next
                    // digit pass.
                    unsorted[tempIndex++] = (int) tempList.get(0);
                    /*待新数组更新完毕后remove，防止丢失原数据*/
                    tempList.remove(0);
                }
            }
        }
    }

    public static String getDecimalOnePoint(float floatData) {
        // One fractional digit using DecimalFormat's default half-even rounding and the default
        // locale, which may use a comma as the separator.
        DecimalFormat df = new DecimalFormat("0.0");
        String str = df.format(floatData);
        return str;
    }

    public static float getDecimal(float floatData) {
        // The cast truncates toward zero, so the fraction keeps the sign of the input: -1.25 gives
        // -0.25.
        int inplace = (int) floatData;
        return floatData - inplace;
    }

    /**
     * 取两个数最小公倍数
     * <p>两数的最小公倍数=两数之积除以两数的最大公约数</p>
     */

    public static int getMinCommonMultiple(int distence1, int distence2) {
        // For 4 and 6: 4 / 2 * 6 = 12. A zero argument makes the divisor step throw.
        int gcd = getMaxCommonDivisor(distence1, distence2);
        return distence1 / gcd * distence2;
    }

    /**
     * 取余数（结果不小于0），参数不合法时返回0
     */

    public static float localData(float first_num, float second_num) {
        // A non-positive divisor or negative dividend returns 0 instead of a remainder.
        if (second_num <= 0 || first_num < 0) {
            return 0;
        }
        // 7.5 and 2 give num = 3 and 7.5 - 6 = 1.5. Math.max clamps any small negative float error
        // to 0.
        int num = (int) (first_num / second_num);
        return Math.max(0.0F, first_num - num * second_num);
    }

    /**
     * <p>
     * 三次贝塞尔曲线取值
     * </p>
     */

    public static double getBezierValue(double t, double p0, double p1, double p2, double p3) {
        // Bernstein form of a cubic Bézier: t = 0 returns p0 and t = 1 returns p3.
        double a = Math.pow((1 - t), 3) * p0;
        double b = 3 * p1 * t * Math.pow((1 - t), 2);
        double c = 3 * p2 * (1 - t) * Math.pow(t, 2);
        double d = Math.pow(t, 3) * p3;
        return a + b + c + d;
    }

    public static double getZTFBValue(double x, double u, double sigma) {
        // Normal density with mean u and standard deviation sigma; x = u with sigma = 1 gives
        // about 0.3989.
        double power = (-Math.pow(x - u, 2)) / (2 * Math.pow(sigma, 2));
        return (1 / (sigma * Math.sqrt(2 * Math.PI))) * Math.pow(Math.E, power);
    }

    /**
     * 判断是否为数字
     *
     * @param strText
     */
    public static boolean isNumber(String strText) {
        if (strText == null) {
            return false;
        }

        // matches() forces a whole-string match. The pattern accepts "12", "-3.", "0.5", "0" and
        // "0.", and rejects "", ".5" and "01".
        String reg="^(-?[1-9]\\d*\\.?\\d*)|(-?0\\.\\d*[1-9])|(-?[0])|(-?[0]\\.\\d*)$";
        return strText.matches(reg);
    }


    public static final short getShort(byte b[], boolean littleEndian) {
        if (b == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        // Shorter arrays are accepted and fill only the low bytes; an empty array yields 0.
        if (b.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        short tempInt = 0;
        if (littleEndian) {
            for (int i = b.length - 1; i >= 0; i--) {
                // Little-endian reads from the last index down, so the last byte ends up highest:
                // {0x34, 0x12} gives 0x1234.
                tempInt = (short) ((b[i] & 0xff) | (tempInt << 8));
            }
        } else {
            for (int i = 0; i < b.length; i++) {
                tempInt = (short) ((b[i] & 0xff) | (tempInt << 8));
            }
        }
        return tempInt;
    }

    public static final byte getByte(short s) {
        // Shifting left 24 and arithmetically right 24 keeps the low 8 bits sign-extended, which
        // equals a plain (byte) cast.
        byte byteValue = (byte) ((s << 24) >> 24);
        return byteValue;
    }

    public static final byte[] getBytes(short s, boolean bBigEnding) {
        byte[] buf = new byte[2];
        // When bBigEnding is true the low byte goes in the last slot: 0x1234 gives {0x12, 0x34};
        // when false it gives {0x34, 0x12}.
        if (bBigEnding) {
            for (int i = buf.length - 1; i >= 0; i--) {
                buf[i] = (byte) (s & 0xff);
                s >>= 8;
            }
        } else {
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) (s & 0xff);
                s >>= 8;
            }
        }
        return buf;
    }

    public static final int getInt(byte b[], boolean littleEndian) {
        if (b == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (b.length > 4) {
            throw new IllegalArgumentException("byte array size > 4 !");
        }
        int temp = 0;
        if (littleEndian) {
            for (int i = b.length - 1; i >= 0; i--) {
                // Each byte is masked with 0xff before the OR, so no sign bits leak in; {0xFF}
                // gives 255, not -1.
                temp = (temp << 8) | (b[i] & 0xff);
            }
        } else {
            for (int i = 0; i < b.length; i++) {
                temp = (temp << 8) | (b[i] & 0xff);
            }
        }
        return temp;
    }

    public static final byte[] getBytes(int s, boolean bBigEnding) {
        byte[] buf = new byte[4];
        if (bBigEnding) {
            for (int i = buf.length - 1; i >= 0; i--) {
                buf[i] = (byte) (s & 0xff);
                s >>= 8;
            }
        } else {
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) (s & 0xff);
                s >>= 8;
            }
        }
        return buf;
    }

    public static final long getLong(byte b[], boolean littleEndian) {
        if (b == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (b.length > 8) {
            throw new IllegalArgumentException("byte array size > 8 !");
        }
        long temp = 0l;
        if (littleEndian) {
            for (int i = b.length - 1; i >= 0; i--) {
                // The long shift runs before the OR, so up to eight bytes fill all 64 bits without
                // int overflow.
                temp = temp << 8;
                temp |= (b[i] & 0xff);
            }
        } else {
            for (int i = 0; i < b.length; i++) {
                temp = temp << 8;
                temp |= (b[i] & 0xff);
            }
        }
        return temp;
    }

    public static final byte[] getBytes(long s, boolean bBigEnding) {
        byte[] buf = new byte[8];
        // Same byte layout as the short and int overloads, over 8 bytes; arithmetic shifts only
        // affect bits past the last slot filled.
        if (bBigEnding) {
            for (int i = buf.length - 1; i >= 0; i--) {
                buf[i] = (byte) (s & 0xff);
                s >>= 8;
            }
        } else {
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) (s & 0xff);
                s >>= 8;
            }
        }
        return buf;
    }

    /**
     * 补零至指定长度（字符串类型）
     *
     * @param number
     */
    public static String addZeroForNum(String number, int len, int flag) {
        // For example "7" with len 3 and flag 1 gives "007".
        return addFormatStringForNum(number, len, flag, "0");
    }

    /**
     * 两段分别在左侧补零后拼接（字符串类型）
     *
     * @param number
     */
    public static String addZeroForNumBoth(String number, int lenL, String t, int lenT) {
        // Pads both parts on the left and joins them with no separator: "5", 2, "3", 3 gives
        // "05003".
        return addFormatStringForNum(number, lenL, 1, "0")
                + addFormatStringForNum(t, lenT, 1, "0");
    }

    /**
     * 字符串固定长度，不够左边加或右边加
     *
     * @param number
     */
    public static String addFormatStringForNum(String number, int len, int flag, String token) {
        // A number already at or past len is returned unchanged, never truncated. A
        // multi-character token can overshoot len.
        int length = number.length();

        // flag must be ADD_ZERO_FROM_LEFT_ONLY or ADD_ZERO_FROM_RIGHT_ONLY; each pass adds one
        // whole token.
        while (length < len) {
            StringBuffer strBuff = new StringBuffer();
            if (1 == flag) {
                strBuff.append(token);
                strBuff.append(number);
            } else if (2 == flag) {
                strBuff.append(number);
                strBuff.append(token);
            }
            number = strBuff.toString();
            length = number.length();
        }
        return number;
    }

    /**
     * 格式化double值
     *
     * @param number
     */
    public static String addZeroForDouble(String number, int lenL, int lenT) {
        // number must contain a dot, since temp[1] is read unconditionally.
        String[] temp = number.split("\\.");
        String result = "";
        // A lenL or lenT of 1 or less leaves that part as split; "3.5" with 2 and 3 gives
        // "03.500".
        if (lenL > 1) {
            result = temp[0] = addFormatStringForNum(temp[0], lenL, 1, "0");
        } else {
            result = temp[0];
        }
        result += ".";
        // The fraction is padded on the right, so its value is kept.
        if (lenT > 1) {
            result += addFormatStringForNum(temp[1], lenT, 2, "0");
        } else {
            result += temp[1];
        }
        return result;
    }

    /**
     * <p>
     * 是否只包含英文字母、数字或下划线
     * </p>
     */

    public static boolean isNumbericAndWordAndBottomLine(String s) {
        // The + quantifier makes an empty string return false.
        Pattern pattern = Pattern.compile("^([a-z]|[A-Z]|[0-9]|_)+$");
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }


    /**
     * 判断是否是整数
     *
     * @param intVal intVal 需要判断的数
     * @return boolean
     */
    public static boolean isInteger(String intVal) {

        // "-12" passes and "+1" or "1.0" fail; there is no range check, so digits beyond int range
        // still match.
        if (intVal != null && !intVal.equals("")) {
            String str = "^-?\\d+$";

            return intVal.matches(str);
        }
        return false;
    }


    /**
     * <p>
     * 是否只包含数字或下划线
     * </p>
     */

    public static boolean isNumbericAndBottomLine(String s) {
        // matches() needs the whole string to consist of digits and underscores; empty fails.
        Pattern pattern = Pattern.compile("[0-9_]+");
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }


    public static void sortMethodsTest() {


        // Every sort runs in turn on the same array, so only insertSort sees unsorted input and
        // the later ones receive already sorted data.
        int[] array = {1, 20, 28, 69, 73, 52, 99, 15, 17, 33, 47, 55, 76, 65, 66, 38, 19, 18, 43, 88, 91, 9, 3, 97, 85, 75, 56, 53, 87, 39, 42, 79, 82, 11, 7};

        //插入排序
        insertSort(array);//直接插入排序

        //希尔排序（最小增量排序）
        shellSort(array);

        //选择排序：
        selectSort(array);

        //堆排序：
        heapSort(array);

        // 冒泡排序
        bubbleSort(array);

        //快速排序
        quickSort(array);

        //2路归并排序 需要n个辅助空间
        mergingSort(array);

        //基数排序
        radixSort(array);

    }
}
