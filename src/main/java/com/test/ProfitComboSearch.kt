/*
 * Brute-forces integer stake combinations for three odds and prints those whose second outcome
 * returns more than 100 percent. For each limit from 3 to time, it tries every stake a, b and c in
 * 1..limit. For each outcome it stores the net gain as a percentage of the total stake, plus the
 * worst and best of the three. The ranges are nested, so each combination is added once for every
 * limit that contains it. The list is then sorted by maxWin and then minLos.
 */
package com.test

import com.draratra.utilslib.data.BigDecimalUtils
import kotlin.comparisons.compareBy

class ProfitComboSearch {


    /**
     * Holds the stakes in ai, bi and ci, the total stake in cost, and the percentage return of
     * each outcome in wai, wbi and wci.
     */
    class Result{
        var  ai:Double=0.0
        var  bi:Double=0.0
        var  ci:Double=0.0
        var  wai:Double=0.0
        var  wbi:Double=0.0
        var  wci:Double=0.0
        var  cost:Double=0.0
        var  minLos:Double=0.0
        var  maxWin:Double=0.0
        override fun toString(): String {
            return "Result(ai=$ai, bi=$bi, ci=$ci, " +
                    "wai=$wai, wbi=$wbi, wci=$wci," +
                    " cost=$cost, minLos=$minLos%, maxWin=$maxWin%)"
        }
    }


    companion object{
        @JvmStatic
        fun main(args: Array<String>) {
            System.err.println("${'s'.code} ${'s'.code}")
            // 三个赔率与最大倍数
            winer(3.72, 3.27, 1.77, 20)
        }

            private fun winer(ai:Double,bi:Double,ci:Double,
                              time:Int){

        val pis: MutableList<Result> = mutableListOf<Result>();

            for (limit in 3..time){
                for (a in 1..limit){
                    var  wai=ai*a;
                    for (b in 1..limit){
                        var  wbi=bi*b;

                            for (c in 1..limit){
                                var  wci=ci*c;
                                var reult = Result();
                                reult.ai=a.toDouble();
                                reult.bi=b.toDouble();
                                reult.ci=c.toDouble();
                                reult.cost=reult.ai+reult.bi+reult.ci;
                                // With odds 3.72, 3.27 and 1.77 and stakes of 1, 1 and 1, the cost
                                // is 3, so wai = 24.0, wbi = 9.0, wci = -41.0, minLos = -41.0 and
                                // maxWin = 24.0.
                                reult.wai=BigDecimalUtils.round((wai-reult.cost)/reult.cost*100,3);
                                reult.wbi=BigDecimalUtils.round((wbi-reult.cost)/reult.cost*100,3);
                                reult.wci=BigDecimalUtils.round((wci-reult.cost)/reult.cost*100,3);

                                reult.minLos =Math.min(reult.wai,Math.min(reult.wbi,reult.wci))
                                reult.maxWin =Math.max(reult.wai,Math.max(reult.wbi,reult.wci))
                                pis.add(reult);

                            }
                        }

                }
            }




            pis.sortWith(compareBy(Result::maxWin,Result::minLos))
            for (i in pis.indices){
                val get = pis[i];
                if(get.wbi>100){
                    // i is the position in the full sorted list, so the printed indices skip every
                    // entry the filter drops.
                    System.out.print("$i $get\n");

                }


            }

            }
        }
}
