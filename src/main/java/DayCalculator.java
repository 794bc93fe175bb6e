// The rules of a business day: how recipe and price move satisfaction, and how many customers come
public class DayCalculator
{
    // change is the ideal recipe less the player's: below the ideal costs satisfaction, above gains it
    public int recipeEffect(int change)
    {
        return -change;
    }

    // change is the sell price less the base price
    public int priceEffect(int change)
    {
        return -change;
    }

    public int popularityGain(int satisfaction)
    {
        // Integer division truncates toward zero: 45 gives 4, 9 gives 0 and -15 gives -1.
        return satisfaction / 10;
    }

    public int customers(int satisfaction, int popularity, int servingLimit, int stall)
    {
        // The sum acts as a percent bonus on servingLimit: 40 and 20 with limit 10 give 10 + 60 *
        // 10 / 100 = 16.
        return servingLimit + (satisfaction + popularity) * servingLimit / 100;
    }
}
